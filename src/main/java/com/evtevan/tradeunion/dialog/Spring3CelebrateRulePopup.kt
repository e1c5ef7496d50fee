/*
 * Shows the activity rules text from MyConstant.functionConfig in a centred popup that only its
 * close icon can dismiss. Outside taps and the back key are disabled. Width and maximum width are
 * both set to 90% of the window.
 */
package com.evtevan.tradeunion.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.utils.app.MyConstant
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils

class Spring3CelebrateRulePopup (var activity: Activity) {

    fun show(): BasePopupView {
        return XPopup.Builder(activity).dismissOnTouchOutside(false).dismissOnBackPressed(false)
            .asCustom(MyCenterPopupView()).show()
    }

    inner class MyCenterPopupView: CenterPopupView(activity) {

        override fun onCreate() {
            // The text is read when the view is created, so it reflects the config at that moment.
            findViewById<TextView>(R.id.tvRule).text = MyConstant.functionConfig.newYearActivityRules
            findViewById<ImageView>(R.id.ivClose).setOnClickListener {
                dismiss()
            }
        }

        /**
         * Giving the same value for the width and the maximum width fixes the popup at that size;
         * for example, a 1000 px window gives 900 px.
         */
        override fun getPopupWidth(): Int {
            return (0.9f * XPopupUtils.getWindowWidth(context)).toInt()
        }

        override fun getMaxWidth(): Int {
            return (0.9f * XPopupUtils.getWindowWidth(context)).toInt()
        }

        override fun getImplLayoutId(): Int {
            return R.layout.spring3_popup_celebrate_rule
        }
    }
}
