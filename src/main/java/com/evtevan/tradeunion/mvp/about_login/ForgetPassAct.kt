/*
 * Resets a password by SMS code: the user enters a phone number, requests a code, types a new
 * password twice and submits. init wires every click listener through onClick. The get-code button
 * calls smsSend, which starts a countdown on that button and posts the phone number. The confirm
 * button checks the fields in order and passes them to modifyPassword. Two boolean fields track
 * whether each password field shows plain text. After a successful reset the new password is
 * stored under "pass" and the screen closes.
 */
package com.evtevan.tradeunion.mvp.about_login

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.CountDownTimerUtils
import kotlinx.android.synthetic.main.act_login_forgetpass.*
import org.json.JSONObject

class ForgetPassAct : BaseActivity() {
    /**
     * Each flag is flipped by its eye icon. True means the matching password field shows plain
     * text. Both start false, so the fields start masked.
     */
    var isShowPass1 = false
    var isShowPass2 = false
    override fun initViewId(): Int {
        return R.layout.act_login_forgetpass
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(false, R.color.trans_0)
        onClick()
    }

    fun onClick() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvGetCode).setOnClickListener {
            // The input is trimmed, so a phone made only of spaces counts as empty and no request
            // is sent.
            val phone = etTel.text.toString().trim()
            if (StringUtil.isEmpty(phone)) {
                SmartToast.emotion().error("请输入手机号")
            } else {
                smsSend(phone)
            }
        }
        findViewById<ImageView>(R.id.ivEye1).setOnClickListener {
            isShowPass1 = !isShowPass1
            if (isShowPass1) {
                ivEye1.setImageResource(R.mipmap.pass_show_off)
                // HideReturnsTransformationMethod shows the characters unmasked, while
                // PasswordTransformationMethod hides them.
                etPass1.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                ivEye1.setImageResource(R.mipmap.pass_show_on)
                etPass1.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Focusing the field and moving the cursor to the end means typing continues after the
            // existing characters. The length check skips setSelection when the field is empty.
            etPass1.requestFocus()
            if (etPass1.text.toString().isNotEmpty()) {
                etPass1.setSelection(etPass1.text.toString().length)
            }
        }
        // Same toggle as ivEye1, but for the second password field and its own flag.
        findViewById<ImageView>(R.id.ivEye2).setOnClickListener {
            isShowPass2 = !isShowPass2
            if (isShowPass2) {
                ivEye2.setImageResource(R.mipmap.pass_show_off)
                etPass2.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                ivEye2.setImageResource(R.mipmap.pass_show_on)
                etPass2.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            etPass2.requestFocus()
            if (etPass2.text.toString().isNotEmpty()) {
                etPass2.setSelection(etPass2.text.toString().length)
            }
        }

        findViewById<Button>(R.id.btnSure).setOnClickListener {
            // The checks run in order and each failure returns at once, so only the first problem
            // is reported. This phone value is not trimmed, unlike the one in the get-code
            // handler.
            val phone = etTel.text.toString()
            val code = etCode.text.toString()
            val pass1 = etPass1.text.toString()
            val pass2 = etPass2.text.toString()
            if (StringUtil.isEmpty(phone)) {
                SmartToast.emotion().waiting("请输入手机号")
                return@setOnClickListener
            }
            if (StringUtil.isEmpty(code)) {
                SmartToast.emotion().waiting("请输入验证码")
                return@setOnClickListener
            }
            // Only pass1 goes through StringUtil.checkPass. pass2 is held to the same rule only
            // through the equality check that follows.
            if (StringUtil.checkPass(pass1).not()) {
                SmartToast.emotion().waiting("密码必须12位以上，并且包含大小字母、数字、特殊符号")
                return@setOnClickListener
            }
            if (pass1 != pass2) {
                SmartToast.emotion().fail("两次密码输入不一致")
                return@setOnClickListener
            }
            // pass2 equals pass1 at this point, so either one could be sent.
            modifyPassword(phone, pass2, code)
        }
    }

    fun smsSend(tel: String) {
        // A new countdown helper is made on each tap and started before the request, so the button
        // counts down at once. onFail and onException call onFinish to end it early. onSuccess is
        // empty, so on success the countdown runs to its end.
        val helper = CountDownTimerUtils(findViewById<TextView>(R.id.tvGetCode), getActivity())
        helper.start()
        val JSONObject = JSONObject()
        JSONObject.put("phoneNumber", tel)
        JSONObject.put("smsType", "1")
        OpickLoader.onHeadPost(getActivity(), RequestURL.send, JSONObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                helper.onFinish()
            }


            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                helper.onFinish()
            }
        })
    }


    fun modifyPassword(phone: String, pass: String, code: String) {
        // The phone is sent under "phoneNum" here, while smsSend uses "phoneNumber".
        val buildeDate = JSONObject()
        buildeDate.put("password", pass)
        buildeDate.put("code", code)
        buildeDate.put("phoneNum", phone)
        OpickLoader.onHeadPost(getActivity(), RequestURL.modifyPasswordByCode, buildeDate, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                SmartToast.emotion().success("密码修改成功")
                // The password is saved only after the server reports success, and it is saved
                // before the screen closes.
                SharedUtil.get().saveString("pass", pass);
                finish()
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
            }
        })
    }
}
