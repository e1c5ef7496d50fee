/*
 * Switch screen for fingerprint login, whose state lives in the SharedUtil key "fingerprint": a
 * non-empty value means enabled. On open the switch mirrors that value. Turning it on needs
 * realStatus "yishiming" and device support, then a FingerprintPopup check; on success the stored
 * "phone" is saved as the value, otherwise the switch reverts. Turning it off saves an empty
 * string.
 */
package com.evtevan.tradeunion.mvp.mine.fingerprint

import android.os.Bundle

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.dialog.FingerprintPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.tools.SystemUtils

import kotlinx.android.synthetic.main.act_mine_fingerprint.*

/**
 * 功能：指纹登录
 */

class FingerprintAct : BaseActivity() {

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "指纹登录"

        onClick()

        val fingerprint = SharedUtil.get().getString("fingerprint", "")
        // Set before the listener below is attached, so restoring the saved state does not open
        // the popup.
        stFingerprint.isChecked = !StringUtil.isEmpty(fingerprint)
        stFingerprint.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                if (MyConstant.myInfo.realStatus != "yishiming") {
                    SmartToast.emotion().waiting("指纹登录需要实名认证")
                    // Reverting re-fires the listener with false, which saves an empty string;
                    // nothing had been stored, so state stays off.
                    stFingerprint.isChecked = false
                    return@setOnCheckedChangeListener
                }

                val support = SystemUtils.supportFingerprint(activity)
                if (support) {
                    FingerprintPopup(activity, object : FingerprintPopup.ICheckFingerprint {
                        override fun onCheckFingerprint(success: Boolean) {
                            if(success){
                                val phone = SharedUtil.get().getString("phone", "")
                                // The saved phone doubles as the enabled marker that init checks
                                // on the next open.
                                SharedUtil.get().saveString("fingerprint", phone)
                            }else{
                                stFingerprint.isChecked =false
                            }
                        }
                    }).show(false)
                } else {
                    // Unsupported devices revert without a message.
                    stFingerprint.isChecked =false
                }
            } else {
                // An empty value is what init reads as disabled.
                SharedUtil.get().saveString("fingerprint", "")
            }
        }
    }

    override fun initViewId(): Int {
        return R.layout.act_mine_fingerprint
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
    }
}
