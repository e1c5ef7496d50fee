/*
 * Asks for confirmation before placing a phone call. call rejects an empty number with an error
 * toast; otherwise it shows MyCenterPopupView with the number and an optional title. Tapping call
 * asks PermissionX for CALL_PHONE, with explanation and settings dialogs when it is denied. If
 * granted, it starts an ACTION_CALL intent; if not, it shows a failure toast. The popup dismisses
 * itself right after issuing the request, so the result callbacks act through the outer activity.
 */
package com.evtevan.tradeunion.dialog

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.FrameLayout

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.permissionx.guolindev.PermissionX
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.popup_call_phone.view.*

class CallPhonePopup(var activity: RxAppCompatActivity) {


    // title defaults to empty, and an empty title keeps the layout's own title text.
    fun call(tel:String,title:String = "") {
        if (StringUtil.isEmpty(tel)){
            SmartToast.emotion().error("未找到电话号码")
            return
        }
        XPopup.Builder(activity)
            .asCustom(MyCenterPopupView(tel,title))
            .show()
    }


    // Each call builds a new popup instance bound to the given number and title.
    inner class MyCenterPopupView(var tel:String,var title:String = "") : CenterPopupView(activity) {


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
            // Uses StringUtil.isEmpty, so an empty title leaves tvTitle unchanged.
            if (!StringUtil.isEmpty(title)) {
                tvTitle.text = title
            }
            tvTel.text = tel

            tvCancel.setOnClickListener {
                dismiss()
            }

            tvCall.setOnClickListener {
                PermissionX.init(activity).permissions(
                    Manifest.permission.CALL_PHONE)
                    .onExplainRequestReason { scope, deniedList ->
                        scope.showRequestReasonDialog(deniedList,"拨打电话需要获取电话权限","同意","拒绝")
                    }
                    .onForwardToSettings { scope, deniedList ->
                        scope.showForwardToSettingsDialog(deniedList,"请在应用设置中开启电话权限","同意","拒绝")
                    }
                    .request { allGranted, grantedList, deniedList ->
                        if (allGranted) {
                            // ACTION_CALL dials at once without the dialer screen, which is why
                            // CALL_PHONE must be granted first.
                            val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel))
                            activity.startActivity(intent)
                        } else {
                            SmartToast.emotion().fail("您拒绝了拨打电话权限")
                        }
                    }
                // Dismiss runs as soon as the request is issued, not in its callback, so the popup
                // closes while any permission dialogs are still showing.
                dismiss()
            }

        }

        override fun getPopupWidth(): Int {
            // Uses the configured maxWidth when it is set; when it is 0, the width is 80% of the
            // window width, for example 864 for a 1080 px window.
            return if (popupInfo.maxWidth == 0) (XPopupUtils.getWindowWidth(getContext()) * .8f).toInt()
            else popupInfo.maxWidth
        }




        /**
         * The layout supplies tvTitle, tvTel, tvCancel and tvCall used in onCreate.
         */
        override fun getImplLayoutId(): Int {
            return R.layout.popup_call_phone
        }
    }
}
