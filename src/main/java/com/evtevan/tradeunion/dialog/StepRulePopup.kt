/*
 * Shows a centered rules popup that can be closed by tapping outside it, pressing back, or tapping
 * the close icon. Its size is capped at 80% of the window width and half of the window height.
 */
package com.evtevan.tradeunion.dialog

import android.widget.ImageView

import com.evtevan.tradeunion.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class StepRulePopup(var activity: RxAppCompatActivity) {

    fun show() {
        XPopup.Builder(activity)
            .dismissOnTouchOutside(true)
            .dismissOnBackPressed(true)
            .asCustom(MyCenterPopupView())
            .show()
    }

    inner class MyCenterPopupView : CenterPopupView(activity) {
        override fun getPopupWidth(): Int {
            return (XPopupUtils.getWindowWidth(context) * 0.8f).toInt()
        }

        override fun getMaxWidth(): Int {
            return (XPopupUtils.getWindowWidth(context) * 0.8f).toInt()
        }

        override fun getMaxHeight(): Int {
            // The height is capped at half the window height, e.g. 2000 gives 1000, so taller rule
            // content has to fit inside that limit.
            return (XPopupUtils.getWindowHeight(context) * 0.5f).toInt()
        }

        override fun getImplLayoutId(): Int {
            return R.layout.popup_step_rule
        }

        override fun onCreate() {
            findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
        }
    }
}
