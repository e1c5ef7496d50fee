// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: a popup whose content is a sheet
// along the bottom of the window, as wide as the window.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class BottomPopupView extends BasePopupView {

    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getDefaultContentWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected FrameLayout.LayoutParams getContentLayoutParams(int width, int height) {
        return new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }
}
