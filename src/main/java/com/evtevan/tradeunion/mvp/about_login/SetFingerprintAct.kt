/*
 * Offers fingerprint-login setup, with a skip action in the title bar. Tapping the icon or its
 * label runs checkFingerprint, which opens FingerprintPopup only when
 * SystemUtils.supportFingerprint reports support. Both skipping and a successful check end in
 * onBackPressed, which clears the other activities and opens MainAct, so the user does not come
 * back to this screen.
 */
package com.evtevan.tradeunion.mvp.about_login

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.dialog.FingerprintPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.utils.tools.AppManager
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.SystemUtils

import kotlinx.android.synthetic.main.act_login_fingerprint.*

class SetFingerprintAct:BaseActivity() {

    override fun initViewId(): Int {
        return R.layout.act_login_fingerprint
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        // With the back arrow hidden, the only ways out are tvRight and the system back key, and
        // both lead to onBackPressed.
        ivBack.visibility = View.GONE
        tvRight.text = "跳过"
        tvRight.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_9))
        onClick()
    }


    fun onClick() {
        tvRight.setOnClickListener { onBackPressed() }
        ivFingerprint.setOnClickListener { checkFingerprint() }
        tvFingerprint.setOnClickListener { checkFingerprint() }
    }


    fun checkFingerprint() {
        // Without fingerprint support the tap does nothing, and no message is shown.
        if (SystemUtils.supportFingerprint(getActivity())) {
            FingerprintPopup(getActivity(), object : FingerprintPopup.ICheckFingerprint {
                override fun onCheckFingerprint(success: Boolean) {
                    // A failed check saves nothing, and this screen stays open.
                    if (success) {
                        //记录开启指纹登录的手机号
                        val password = SharedUtil.get().getString("phone", "")
                        // Copies the value stored under phone (empty if none) to the fingerprint
                        // key.
                        SharedUtil.get().saveString("fingerprint", password)
                        SmartToast.emotion().success("设置成功")
                        onBackPressed()
                    }
                }
            }).show(false)
        }
    }

    override fun onBackPressed() {
        // AppManager.finishAllActivity runs before MainAct opens, and this activity finishes
        // itself too, so back from MainAct does not return to earlier screens.
        AppManager.get().finishAllActivity()
        openActivity(MainAct::class.java)
        finish()
    }

}
