// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: the popup of Builder.asConfirm,
// a title, a message and cancel / confirm buttons. A button calls its listener and closes the popup.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends CenterPopupView {

    private final CharSequence title, content, cancelText, confirmText;
    private final OnConfirmListener confirmListener;
    private final OnCancelListener cancelListener;
    private final boolean isHideCancel;

    public ConfirmPopupView(@NonNull Context context, CharSequence title, CharSequence content,
                            CharSequence cancelText, CharSequence confirmText,
                            OnConfirmListener confirmListener, OnCancelListener cancelListener,
                            boolean isHideCancel) {
        super(context);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.isHideCancel = isHideCancel;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        float dp = getResources().getDisplayMetrics().density;
        int pad = (int) (18 * dp);
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, (int) (8 * dp));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * dp);
        box.setBackground(bg);

        TextView tvTitle = text(R.id.tv_title, title, 18, Color.parseColor("#333333"));
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        box.addView(tvTitle);

        TextView tvContent = text(R.id.tv_content, content, 15, Color.parseColor("#666666"));
        tvContent.setPadding(0, (int) (12 * dp), 0, (int) (12 * dp));
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        box.addView(tvContent);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        TextView tvCancel = text(R.id.tv_cancel, TextUtils.isEmpty(cancelText) ? "取消" : cancelText, 15,
                Color.parseColor("#666666"));
        TextView tvConfirm = text(R.id.tv_confirm, TextUtils.isEmpty(confirmText) ? "确定" : confirmText, 15,
                Color.parseColor("#1E88E5"));
        for (TextView button : new TextView[]{tvCancel, tvConfirm}) {
            button.setPadding(pad, (int) (10 * dp), pad, (int) (10 * dp));
            buttons.addView(button);
        }
        tvCancel.setVisibility(isHideCancel ? View.GONE : View.VISIBLE);
        tvCancel.setOnClickListener(v -> {
            if (cancelListener != null) cancelListener.onCancel();
            // Every click closes the popup here; XPopup's version dismisses only when its
            // auto-dismiss option is on.
            dismiss();
        });
        tvConfirm.setOnClickListener(v -> {
            if (confirmListener != null) confirmListener.onConfirm();
            dismiss();
        });
        box.addView(buttons);
        // The views are built in code with XPopup's view ids, so lookups by R.id still find them;
        // XPopup's popup inflates its layout file instead.
        getPopupContentFrame().addView(box);
    }

    private TextView text(int id, CharSequence value, int sp, int color) {
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setText(value);
        view.setTextSize(sp);
        view.setTextColor(color);
        return view;
    }
}
