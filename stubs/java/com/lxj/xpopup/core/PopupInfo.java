// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: the options an XPopup.Builder
// gives the popups it builds.
package com.lxj.xpopup.core;

import android.view.View;
import android.view.ViewGroup;

public class PopupInfo {
    /** The view the popup is added to: the activity window's decor view. */
    public ViewGroup decorView;
    /** 0 means no width limit was set. */
    public int maxWidth;
    /** The view an attached popup is placed below. */
    public View atView;
    public boolean isDismissOnTouchOutside = true;
    public boolean isDismissOnBackPressed = true;
    public boolean hasShadowBg = true;
    public boolean isMoveUpToKeyboard = true;
    public boolean enableDrag = true;
}
