// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: the popup of Builder.asImageViewer,
// one picture over the whole window, loaded by the caller's XPopupImageLoader; a tap closes it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class ImageViewerPopupView extends BasePopupView {

    private final ImageView srcView;
    private final Object url;
    private final XPopupImageLoader imageLoader;
    private boolean isShowSaveButton = true;

    public ImageViewerPopupView(@NonNull Context context, ImageView srcView, Object url, XPopupImageLoader imageLoader) {
        super(context);
        this.srcView = srcView;
        this.url = url;
        this.imageLoader = imageLoader;
    }

    /** The stand-in has no save button; the flag is kept as given. */
    public ImageViewerPopupView isShowSaveButton(boolean isShowSaveButton) {
        this.isShowSaveButton = isShowSaveButton;
        return this;
    }

    @Override
    protected int getDefaultContentWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected FrameLayout.LayoutParams getContentLayoutParams(int width, int height) {
        return new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        FrameLayout frame = getPopupContentFrame();
        frame.setBackgroundColor(Color.BLACK);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (srcView != null) imageView.setImageDrawable(srcView.getDrawable());
        frame.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Always loads position 0 into a single view, so this popup shows one picture; XPopup's
        // image viewer can page through a list of pictures.
        if (imageLoader != null) imageLoader.loadImage(0, url, imageView);
        frame.setOnClickListener(v -> dismiss());
    }
}
