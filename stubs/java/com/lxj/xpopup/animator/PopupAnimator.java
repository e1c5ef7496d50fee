// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: the type of a popup's show/dismiss
// animation (BasePopupView.getPopupAnimator); the stand-in shows and dismisses without animation.
package com.lxj.xpopup.animator;

public abstract class PopupAnimator {
}
