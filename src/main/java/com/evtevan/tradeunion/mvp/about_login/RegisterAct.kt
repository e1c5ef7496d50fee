/*
 * Runs a two-stage sign-up screen: the first stage takes a phone number and an SMS code, and the
 * second takes a password typed twice. The step field decides which stage the confirm button
 * handles. It moves from 0 to 1 only inside the success callback of verificationCode, which also
 * swaps the visible inputs. The phone number captured in stage one is passed with the password to
 * SetMyDataAct, so this screen never submits the account itself.
 */
package com.evtevan.tradeunion.mvp.about_login

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.CountDownTimerUtils

import kotlinx.android.synthetic.main.act_login_register.*

import org.json.JSONObject

class RegisterAct:BaseActivity() {

    /**
     * True while the first password box shows plain text; each tap on its eye icon flips it, and
     * the icon and transformation then follow the new value.
     */
    var isShowPass1 = false
    var isShowPass2 = false
    /**
     * 0 while the phone and code are being entered, 1 once the server has accepted the code;
     * nothing here sets it back to 0.
     */
    var step = 0
    /**
     * Copied from the inputs when stage one is confirmed so verificationCode can read them; tel is
     * reused in stage two after the phone box has been hidden.
     */
    var tel = ""
    var inputCode = ""
    var pass = ""


    override fun initViewId(): Int {
        return R.layout.act_login_register
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(false, R.color.trans_0)
        onClick()
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }

        // Requests a code for the trimmed number; an empty box only shows an error toast and sends
        // nothing.
        tvGetCode.setOnClickListener {
            val tel = etTel.text.toString().trim()
            if (StringUtil.isEmpty(tel)) {
                SmartToast.emotion().error("手机号输入错误")
            }else{
                smsSend(tel)
            }
        }

        ivEye1.setOnClickListener {
            isShowPass1 = !isShowPass1
            if (isShowPass1) {
                ivEye1.setImageResource(R.mipmap.pass_show_off)
                // HideReturnsTransformationMethod displays the characters as typed, while
                // PasswordTransformationMethod masks them.
                etPass1.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }else{
                ivEye1.setImageResource(R.mipmap.pass_show_on)
                etPass1.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Refocuses the box and puts the cursor after the last character, so typing continues
            // at the end once the display mode changes.
            etPass1.requestFocus()
            if (etPass1.text.toString().isNotEmpty()) {
                etPass1.setSelection(etPass1.text.toString().length)
            }
        }

        ivEye2.setOnClickListener {
            isShowPass2 = !isShowPass2
            if (isShowPass2) {
                ivEye2.setImageResource(R.mipmap.pass_show_off)
                etPass2.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }else{
                ivEye2.setImageResource(R.mipmap.pass_show_on)
                etPass2.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            etPass2.requestFocus()
            if (etPass2.text.toString().isNotEmpty()) {
                etPass2.setSelection(etPass2.text.toString().length)
            }
        }

        btnSure.setOnClickListener {
            // Stage one: the phone format and a non-empty code are both checked locally before the
            // server is asked to verify the code.
            if (step==0) {
                tel = etTel.text.toString()
                inputCode = etCode.text.toString()
                if (!StringUtil.isPhoneNum(tel)) {
                    SmartToast.emotion().waiting("手机号输入错误")
                    return@setOnClickListener
                }
                if (StringUtil.isEmpty(inputCode)) {
                    SmartToast.emotion().waiting("请输入验证码")
                    return@setOnClickListener
                }
                verificationCode()
            }else{
                // Stage two: the checks run in order (length of each entry, then equality, then
                // StringUtil.checkPass), and the first failure shows a toast and stops; for
                // example, an 11-character first entry fails at once without reaching the match
                // test.
                val pass1 = etPass1.text.toString()
                pass = etPass2.text.toString()
                if (pass1.length<12) {
                    SmartToast.emotion().waiting("请输入至少12位密码")
                    return@setOnClickListener
                }
                if (pass.length<12) {
                    SmartToast.emotion().waiting("请输入至少12位密码")
                    return@setOnClickListener
                }
                if (pass1!=pass) {
                    SmartToast.emotion().waiting("两次密码输入不一致")
                    return@setOnClickListener
                }
                if (!StringUtil.checkPass(pass)) {
                    SmartToast.emotion().waiting("密码必须12位以上，并且包含大小字母、数字、特殊符号")
                    return@setOnClickListener
                }
                // The untrimmed tel from stage one and the confirmed password go to SetMyDataAct
                // under the keys phonenumber and password.
                val bundle = Bundle()
                bundle.putString("phonenumber",tel)
                bundle.putString("password",pass)
                openActivity(SetMyDataAct::class.java,bundle)
            }
        }
    }

    fun smsSend(tel: String) {
        // The countdown on tvGetCode starts before the request is sent, and both failure callbacks
        // end it through onFinish; on success it is left running.
        val cdu = CountDownTimerUtils(tvGetCode, getActivity())
        cdu.start()
        val js = JSONObject()
        js.put("phoneNumber",tel)
        // smsType 2 is sent here and again in verificationCode, so the send and verify requests
        // carry the same type.
        js.put("smsType","2")
        OpickLoader.onHeadPost(getActivity(), RequestURL.send, js, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {

            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                cdu.onFinish()
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                cdu.onFinish()
            }
        })
    }

    fun verificationCode() {
        val js = JSONObject()
        js.put("phoneNumber",tel)
        js.put("code",inputCode)
        js.put("smsType","2")
        OpickLoader.onHeadPost(getActivity(), RequestURL.verificationCode, js, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                // Only a successful verification advances to the password stage: the phone and
                // code rows are hidden, and the two password rows and the hint are shown.
                step = 1
                etTel.visibility = View.GONE
                llCode.visibility = View.GONE
                rlPass1.visibility = View.VISIBLE
                rlPass2.visibility = View.VISIBLE
                tvPassHint.visibility = View.VISIBLE
                tvTitle.text = "设置密码"
            }

            // On failure or exception step stays 0, so the user can correct the code and confirm
            // again.
            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
            }
        })
    }

}
