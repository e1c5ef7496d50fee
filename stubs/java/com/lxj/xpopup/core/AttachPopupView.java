// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: a popup whose content sits just
// below the view given to XPopup.Builder.atView, lined up with its left edge.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class AttachPopupView extends BasePopupView {

    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams getContentLayoutParams(int width, int height) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.START);
        if (popupInfo.atView != null) {
            int[] at = new int[2];
            int[] self = new int[2];
            popupInfo.atView.getLocationInWindow(at);
            popupInfo.decorView.getLocationInWindow(self);
            lp.leftMargin = at[0] - self[0];
            lp.topMargin = at[1] - self[1] + popupInfo.atView.getHeight();
        }
        return lp;
    }
}
