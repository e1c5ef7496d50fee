// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: a window-wide panel that drops
// down from below the view given to XPopup.Builder.atView.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getDefaultContentWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected FrameLayout.LayoutParams getContentLayoutParams(int width, int height) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, Gravity.TOP);
        if (popupInfo.atView != null) {
            int[] at = new int[2];
            int[] self = new int[2];
            popupInfo.atView.getLocationInWindow(at);
            popupInfo.decorView.getLocationInWindow(self);
            // Always placed below atView; XPopup's version can open above it when there is more
            // room there.
            lp.topMargin = at[1] - self[1] + popupInfo.atView.getHeight();
        }
        return lp;
    }
}
