/*
 * Shows a modal agreement dialog that cannot be closed by touching outside or pressing back, so
 * the user must either refuse or accept. show builds the inner MyCenterPopupView. Its onCreate
 * loads the bundled privacy policy page into the web view and wires both buttons. Acceptance takes
 * two taps: the first swaps in the user agreement page. The second starts crash reporting, stores
 * a startup flag through SharedUtil, dismisses the popup and then calls back through IAgreement.
 */
package com.evtevan.tradeunion.dialog

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evtevan.tradeunion.MyApplication
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.tencent.bugly.crashreport.CrashReport
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.popup_agreement.view.*

import me.jessyan.autosize.AutoSizeConfig

/**
 * Holds the host activity, which is the popup's context and is finished on refusal, and the
 * callback fired once after acceptance.
 */
class AgreementPopup(var activity: RxAppCompatActivity, var iAgreement:IAgreement) {

    fun show(): BasePopupView {
        return XPopup.Builder(activity)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(MyCenterPopupView())
            .show()
    }

    /**
     * Called only after the second agree tap, once dismissal has been requested.
     */
    interface IAgreement{
        fun onAgreement()
    }


    inner class MyCenterPopupView : CenterPopupView(activity) {
        // Re-attaches the popup to the decor view, sized to the screen minus a visible navigation bar.
        override fun init() {
            val parent = parent
            if (parent != null && parent is ViewGroup) {
                parent.removeView(this)
            }
            val navBarVisible = XPopupUtils.isNavBarVisible(context)
            val isFullScreen = ScreenUtils.isFullScreen(context as Activity)
            popupInfo.decorView.addView(this, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenHeight() - (if (navBarVisible && !isFullScreen) BarUtils.getNavBarHeight() else 0)
            ))
            super.init()
        }
        override fun onCreate() {

            // This flag is local to each onCreate call and captured by the agree listener, so
            // every new popup starts on the privacy page and needs two taps again.
            var changeWeb = false

            webView.getSettings().setDefaultTextEncodingName("utf-8")
            // A fully transparent background lets the dialog layout show behind the page content.
            webView.setBackgroundColor(Color.argb(0, 0, 0, 0))
            webView.loadUrl("file:///android_asset/privacy_policy.html")


            tvDisagree.setOnClickListener {
                // Refusing finishes the host activity, since this popup offers no other way to
                // close.
                activity.finish()
            }

            // First tap switches to the user agreement, second tap accepts.
            tvAgree.setOnClickListener{
                if(!changeWeb){
                    changeWeb = true
                    tvAgreementTitle.text = "用户协议"
                    webView.loadUrl("file:///android_asset/user_agreement.html")
                }else{
                    // Crash reporting starts only after acceptance, and the acceptance is recorded
                    // under the startup key before the popup closes.
                    CrashReport.initCrashReport(MyApplication.instance, "YOUR_BUGLY_APP_ID", false)
                    SharedUtil.get().saveBoolean("startup", true)
                    dismiss()
                    iAgreement.onAgreement()
                }
            }
        }


        /**
         * Width is 90% of the window width; for example, a 1080 px window gives 972.
         */
        override fun getMaxWidth(): Int {
            return (XPopupUtils.getWindowWidth(getContext()) * .9f).toInt()
        }

        /**
         * Height is 80% of the AutoSize screen height, and the maximum and actual height are the
         * same value.
         */
        override fun getMaxHeight(): Int {
            return (AutoSizeConfig.getInstance().screenHeight * .8f).toInt()
        }

        override fun getPopupHeight(): Int {
            return (AutoSizeConfig.getInstance().screenHeight * .8f).toInt()
        }

        override fun getPopupWidth(): Int {
            return (XPopupUtils.getWindowWidth(getContext()) * .9f).toInt()
        }

        override fun getPopupAnimator(): PopupAnimator? {
            return super.getPopupAnimator()
        }

        override fun getImplLayoutId(): Int {
            return R.layout.popup_agreement
        }
    }

}
