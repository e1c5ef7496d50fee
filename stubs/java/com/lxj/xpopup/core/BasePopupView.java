// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: a popup is a full-window overlay
// added to the activity's decor view. show() adds it, inflates getImplLayoutId() into its content
// frame and calls onCreate() once; dismiss() removes it. The overlay dims the window (hasShadowBg),
// and a tap outside the content or the back key dismisses it when the options allow.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.PopupAnimator;

public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo;
    /** Holds the popup's own layout; placed by getContentLayoutParams. */
    private FrameLayout contentContainer;
    private boolean isCreated;
    private boolean showing;
    private final Runnable dismissTask = this::dismiss;

    public BasePopupView(@NonNull Context context) {
        super(context);
        setFocusableInTouchMode(true);
        setOnClickListener(v -> {
            if (popupInfo.isDismissOnTouchOutside) dismiss();
        });
        setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.isDismissOnBackPressed) dismiss();
            return true;
        });
    }

    /** The layout shown in the popup; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the layout has been inflated into the popup, when it is first shown. */
    protected void onCreate() {
    }

    protected int getMaxWidth() {
        return popupInfo.maxWidth;
    }

    /** 0: no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    /** 0: the content's own width. */
    protected int getPopupWidth() {
        return 0;
    }

    /** 0: the content's own height. */
    protected int getPopupHeight() {
        return 0;
    }

    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    /** The frame that holds the popup's own layout (built by init). */
    protected FrameLayout getPopupContentFrame() {
        return contentContainer;
    }

    /** Where the content frame sits in the overlay, given its width and height. */
    protected FrameLayout.LayoutParams getContentLayoutParams(int width, int height) {
        return new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
    }

    /** The content width when getPopupWidth() gives none. */
    protected int getDefaultContentWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public BasePopupView show() {
        if (showing) return this;
        if (popupInfo == null) popupInfo = new PopupInfo();
        if (popupInfo.decorView == null) {
            popupInfo.decorView = (ViewGroup) activityOf(getContext()).getWindow().getDecorView();
        }
        if (getParent() == null) {
            popupInfo.decorView.addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        init();
        return this;
    }

    /** Builds the content on first use, sizes and places it, then runs onCreate (first time only). */
    protected void init() {
        if (contentContainer == null) {
            contentContainer = new ContentFrame(getContext());
            contentContainer.setClickable(true);
            if (getImplLayoutId() > 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentContainer, true);
            }
            addView(contentContainer);
        }
        int width = getPopupWidth() > 0 ? getPopupWidth() : getDefaultContentWidth();
        int height = getPopupHeight() > 0 ? getPopupHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
        contentContainer.setLayoutParams(getContentLayoutParams(width, height));
        setBackgroundColor(popupInfo.hasShadowBg ? Color.parseColor("#7F000000") : Color.TRANSPARENT);
        showing = true;
        if (!isCreated) {
            isCreated = true;
            onCreate();
        }
        requestFocus();
    }

    public void dismiss() {
        removeCallbacks(dismissTask);
        if (!showing) return;
        showing = false;
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }

    public void delayDismiss(long delay) {
        removeCallbacks(dismissTask);
        postDelayed(dismissTask, delay);
    }

    public boolean isShow() {
        return showing;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalStateException("A popup needs an Activity context");
    }

    /** Caps its size at getMaxWidth() / getMaxHeight() when they are set. */
    private class ContentFrame extends FrameLayout {
        ContentFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(cap(widthMeasureSpec, getMaxWidth()), cap(heightMeasureSpec, getMaxHeight()));
        }

        private int cap(int spec, int max) {
            if (max <= 0) return spec;
            int mode = MeasureSpec.getMode(spec);
            int size = MeasureSpec.getSize(spec);
            if (mode == MeasureSpec.UNSPECIFIED) return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
            return MeasureSpec.makeMeasureSpec(Math.min(size, max), mode);
        }
    }
}
