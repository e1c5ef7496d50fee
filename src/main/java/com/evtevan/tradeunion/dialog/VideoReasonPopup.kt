/*
 * Shows a centered XPopup dialog where the user types a reason for one of two actions picked by
 * reasonType, and hands the text back through IVideoReason. show builds a fresh popup on each
 * call. MyCenterPopupView moves itself onto the decor view in init and sizes its width in
 * getPopupWidth. In onCreate, Cancel just closes the dialog and Sure checks the text, reports it,
 * then closes.
 */
package com.evtevan.tradeunion.dialog

import android.app.Activity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class VideoReasonPopup(var activity: RxAppCompatActivity, var iVideoReason: IVideoReason) {

    fun show(reasonType: Int) {
        XPopup.Builder(activity).asCustom(MyCenterPopupView(reasonType)).show()
    }

    interface IVideoReason {
        fun onInputReason(reasonType: Int, reason: String)
    }

    inner class MyCenterPopupView(var reasonType: Int) : CenterPopupView(activity) {

        override fun init() {
            val vp = super.getParent()
            (vp as? ViewGroup)?.removeView(this)
            val hasNavBar = XPopupUtils.isNavBarVisible(this.context)
            val isFullScreen = ScreenUtils.isFullScreen(this.context as Activity)
            //添加View到根视图上
            this.popupInfo.decorView.addView(
                this, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getScreenHeight()
                            - (if (hasNavBar && !isFullScreen) BarUtils.getNavBarHeight() else 0)
                )
            )
            super.init()
        }

        override fun getImplLayoutId(): Int {
            return R.layout.popup_video_reason
        }

        override fun getPopupWidth(): Int {
            // A maxWidth of 0 means no limit was set, so the width falls back to 85% of the
            // window, e.g. 1080 px gives 918.
            return if (popupInfo.maxWidth == 0) (XPopupUtils.getWindowWidth(context) * .85f).toInt() else popupInfo.maxWidth
        }

        override fun onCreate() {
            // reasonType 0 titles the dialog as a rejection reason; every other value titles it as
            // a takedown/delete reason.
            findViewById<TextView>(R.id.tvType).text = if (reasonType == 0) "驳回理由" else "下架删除理由"
            findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
            findViewById<TextView>(R.id.tvSure).setOnClickListener {
                val string = findViewById<EditText>(R.id.etReason).text.toString()
                // Empty input shows a toast and returns early, so the dialog stays open and the
                // callback is not fired.
                if (StringUtil.isEmpty(string)) {
                    SmartToast.emotion().waiting("请填写理由")
                    return@setOnClickListener
                }
                iVideoReason.onInputReason(reasonType, string)
                dismiss()
            }
        }

    }

}
