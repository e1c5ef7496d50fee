/*
 * Shows a centered XPopup dialog over the given activity, using the popup_video_level layout.
 * Before the library's own init runs, the inner popup reattaches itself to the popup's decor view
 * with an explicit height. It sizes itself from the window and closes from its close button.
 */
package com.evtevan.tradeunion.mvp.video.player_list

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evtevan.tradeunion.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils

class VideoLevelPopup(var activity: Activity) {
    /**
     * Returns the shown popup view so the caller can dismiss it later.
     */
    fun show(): BasePopupView {
        return XPopup.Builder(activity)
            .asCustom(MyCenterPopupView())
            .show()
    }

    inner class MyCenterPopupView : CenterPopupView(activity) {
        override fun init() {
            // Detaching first lets the addView below succeed, because Android refuses to add a
            // view that already has a parent.
            val parent = this.parent
            if (parent is ViewGroup) {
                parent.removeView(this)
            }
            val isNavBarVisible = XPopupUtils.isNavBarVisible(context)
            val isFullScreen = ScreenUtils.isFullScreen(context as Activity)
            popupInfo.decorView.addView(
                this, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getScreenHeight() -
                            if (isNavBarVisible && !isFullScreen
                            ) BarUtils.getNavBarHeight() else 0
                )
            )
            super.init()
        }

        override fun onCreate() {
            findViewById<ImageView>(R.id.iv_Close).setOnClickListener { dismiss() }
        }

        /**
         * Width is 90% of the window width, and height is capped at 80% of the window height.
         */
        override fun getPopupWidth(): Int {
            return (XPopupUtils.getWindowWidth(context) * .9f).toInt()
        }

        override fun getMaxHeight(): Int {
            return (XPopupUtils.getWindowHeight(context) * .8f).toInt()
        }

        override fun getImplLayoutId(): Int {
            return R.layout.popup_video_level
        }

    }
}
