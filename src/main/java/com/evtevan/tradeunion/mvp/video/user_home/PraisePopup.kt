/*
 * Shows a centered, non-draggable dialog saying how many likes a named user has received. show
 * wraps the two strings in an inner popup view, and XPopup's call to onCreate fills the layout's
 * text views and wires the confirm button to dismiss it.
 */
package com.evtevan.tradeunion.mvp.video.user_home

import android.widget.TextView

import com.evtevan.tradeunion.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class PraisePopup(var activity: RxAppCompatActivity) {

    fun show(name: String, praiseCount: String) {
        XPopup.Builder(activity)
            .moveUpToKeyboard(true)
            .enableDrag(false)
            .asCustom(MyCenterPopupView(name, praiseCount))
            .show()
    }

    inner class MyCenterPopupView(var name: String, var praise: String) : CenterPopupView(activity) {
        override fun onCreate() {
            findViewById<TextView>(R.id.tvName)!!.text = "“$name”共获得"
            findViewById<TextView>(R.id.tvPraise)!!.text = "${praise}个赞"
            findViewById<TextView>(R.id.tvSure).setOnClickListener {
                dismiss()
            }
        }

        override fun getImplLayoutId(): Int {
            return R.layout.popup_user_praise
        }

        override fun getPopupWidth(): Int {
            // With no max width configured the popup takes 80% of the window, so a 1080 px window
            // gives 864 px; otherwise the configured max width is used.
            return if (popupInfo.maxWidth == 0) (XPopupUtils.getWindowWidth(context) * .8f).toInt() else popupInfo.maxWidth
        }
    }

}
