// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: a popup whose content sits in the
// middle of the window, at most 80% of the window wide unless popupInfo.maxWidth says otherwise.
package com.lxj.xpopup.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.util.XPopupUtils;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getMaxWidth() {
        return popupInfo.maxWidth == 0 ? (int) (XPopupUtils.getWindowWidth(getContext()) * .8f) : popupInfo.maxWidth;
    }
}
