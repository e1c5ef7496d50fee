/*
 * Shows a centred prompt whose confirm button starts CheckPhoneAct to set the payment password,
 * and whose cancel button just closes it. Taps outside the popup and the back key are both
 * disabled, so one of the two buttons must be pressed. The wrapper keeps the activity, and the
 * inner view uses it as its context and to start the next screen.
 */
package com.evtevan.tradeunion.dialog

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.mvp.mine.check_phone.CheckPhoneAct
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class SetPayPassPopup (var activity: RxAppCompatActivity) {

    /**
     * Each call builds a new popup view, so calling it twice stacks two prompts.
     */
    fun show(): BasePopupView {
        return XPopup.Builder(activity).dismissOnTouchOutside(false).dismissOnBackPressed(false)
            .asCustom(MyCenterPopupView()).show()
    }

    inner class MyCenterPopupView: CenterPopupView(activity) {

        override fun onCreate() {
            findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
            // The type value 2 goes inside a nested Bundle stored under the extra key "bundle", so
            // CheckPhoneAct has to read that bundle before it can reach "type". The popup closes
            // only after the activity has been started.
            findViewById<TextView>(R.id.tvSure).setOnClickListener {
                val intent = Intent(activity, CheckPhoneAct::class.java)
                val bundle = Bundle()
                bundle.putInt("type", 2)
                intent.putExtra("bundle", bundle)
                activity.startActivity(intent)
                dismiss()
            }
        }

        override fun getPopupWidth(): Int {
            // The width is 80% of the window width, truncated to an int; for example, a 1080 px
            // window gives a 864 px popup.
            return (0.8f * XPopupUtils.getWindowWidth(context)).toInt()
        }

        override fun getImplLayoutId(): Int {
            return R.layout.popup_set_pay_pass
        }
    }
}
