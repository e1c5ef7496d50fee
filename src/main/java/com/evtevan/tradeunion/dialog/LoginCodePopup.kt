/*
 * Shows a centered popup with an image code from the VerifyCode singleton and checks what the user
 * types. The refresh button replaces the image, and the close icon dismisses without any callback.
 * Confirm checks for empty input, then for input shorter than 4 characters, then compares the text
 * with the singleton's current code. Only a match calls ICheckCode.onCheckCode and closes the
 * popup.
 */
package com.evtevan.tradeunion.dialog

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.VerifyCode
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class LoginCodePopup(var activity: RxAppCompatActivity,var iCheckCode: ICheckCode) {

    interface ICheckCode{
        fun onCheckCode()
    }

    fun show() {
        XPopup.Builder(activity)
            .asCustom(MyCenterPopupView())
            .show()
    }

    inner class MyCenterPopupView : CenterPopupView(activity) {
        override fun onCreate() {
            // The image is generated when the popup is created, so each show starts with a new
            // bitmap.
            findViewById<ImageView>(R.id.ivCode).setImageBitmap(VerifyCode.getInstance().createBitmap())
            findViewById<ImageView>(R.id.ivClose).setOnClickListener {
                dismiss()
            }
            findViewById<LinearLayout>(R.id.llRefresh).setOnClickListener {
                findViewById<ImageView>(R.id.ivCode).setImageBitmap(VerifyCode.getInstance().createBitmap())
            }
            findViewById<Button>(R.id.btnSure).setOnClickListener {
                val code = findViewById<EditText>(R.id.etCode).text.toString()
                if (StringUtil.isEmpty(code)){
                    SmartToast.emotion().waiting("请输入图中验证码")
                    return@setOnClickListener
                }
                // Input under 4 characters is rejected, e.g. "ab3", but longer input goes on to
                // the comparison.
                if (code.length < 4){
                    SmartToast.emotion().waiting("请输入4位验证码")
                    return@setOnClickListener
                }
                // The comparison ignores case, so "ab3x" matches "AB3X". It reads the code at
                // click time, and a mismatch keeps the popup open with the same image.
                if (code.equals(VerifyCode.getInstance().code,true)){
                    iCheckCode.onCheckCode()
                    dismiss()
                } else {
                    SmartToast.emotion().waiting("验证码错误")
                }
            }
        }
        /**
         * With no maxWidth set, the width is 80% of the window width, e.g. 1080 px gives 864.
         */
        override fun getPopupWidth(): Int {
            return if (popupInfo.maxWidth == 0) {
                (XPopupUtils.getWindowWidth(context) * .8f).toInt()
            } else popupInfo.maxWidth
        }

        override fun getImplLayoutId(): Int {
            return R.layout.popup_login_code
        }
    }
}
