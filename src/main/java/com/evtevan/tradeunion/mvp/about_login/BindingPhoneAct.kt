/*
 * Links a phone number to the nickName, avatar and openId passed in the intent bundle, and creates
 * the account in two steps on one screen. In step 0 an SMS code is sent and then verified. When
 * verification succeeds, the phone and code inputs are hidden and two password fields are shown.
 * In step 1 the passwords are checked and register is called. If registration succeeds, the app
 * logs in with the same phone and password, saves the token and credentials, and replaces every
 * open activity with the main screen. The step, phonenumber, inputCode and password fields carry
 * state between these calls.
 */
package com.evtevan.tradeunion.mvp.about_login

import android.content.Context
import android.os.Bundle
import android.view.View
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.utils.tools.AppManager
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.CountDownTimerUtils
import kotlinx.android.synthetic.main.act_login_binding_phone.*
import org.json.JSONObject

class BindingPhoneAct : BaseActivity() {
    /**
     * Only a successful verificationCode sets this to 1, and nothing sets it back to 0.
     */
    var step = 0//0->校验验证码,1->设置密码并注册
    var nickName = ""//昵称
    var avatar = ""//头像
    var openId = ""//openId
    /**
     * Captured in step 0 and reused by register and loginPass, because the phone input is hidden
     * after verification.
     */
    var phonenumber = ""//填写手机号
    var inputCode = ""//填写验证码
    var password = ""//密码
    override fun initViewId(): Int {
        return R.layout.act_login_binding_phone
    }

    /**
     * 初始化
     */
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(false, R.color.trans_0)
        // The intent must supply a "bundle" extra or the !! throws. Missing keys become "".
        val bundle = intent.getBundleExtra("bundle")!!
        nickName = bundle.getString("nickName", "")
        avatar = bundle.getString("avatar", "")
        openId = bundle.getString("openId", "")
        onClick()
    }


    /**
     * 点击事件集合
     */
    fun onClick() {
        ivBack.setOnClickListener { finish() }
        tvGetCode.setOnClickListener {
            val tel = etTel.text.trim().toString()
            // Only emptiness is checked, so any non-empty text is sent as the phone number.
            if (StringUtil.isEmpty(tel)) {
                SmartToast.emotion().error("请输入手机号")
            } else {
                smsSend(tel)
            }
        }
        btnSure.setOnClickListener {
            // The same button either verifies the code (step 0) or submits the password (step 1).
            if (step == 0) {
                phonenumber = etTel.text.toString()
                inputCode = etCode.text.toString()
                if (StringUtil.isEmpty(phonenumber)) {
                    SmartToast.emotion().waiting("手机号输入错误")
                    return@setOnClickListener
                }
                if (StringUtil.isEmpty(inputCode)) {
                    SmartToast.emotion().waiting("请输入验证码")
                    return@setOnClickListener
                }
                verificationCode()
            } else {
                val pass1 = etPass1.text.toString()
                password = etPass2.text.toString()
                // Both entries need at least 12 characters before equality is checked. For
                // example, two identical 11-character entries show the length message, not the
                // mismatch message.
                if (pass1.length < 12) {
                    SmartToast.emotion().waiting("请输入至少12位密码")
                    return@setOnClickListener
                }
                if (password.length < 12) {
                    SmartToast.emotion().waiting("请输入至少12位密码")
                    return@setOnClickListener
                }
                if (pass1 != password) {
                    SmartToast.emotion().fail("两次密码输入不一致")
                    return@setOnClickListener
                }
                register()
            }
        }
    }

    /**
     * 发送验证码
     */
    fun smsSend(tel: String) {
        // The countdown starts before the request is made. The failure paths call onFinish to end
        // it early.
        val countDownTimerUtils =
            CountDownTimerUtils(tvGetCode, getActivity() as Context)
        countDownTimerUtils.start()
        val json = JSONObject()
        json.put("phoneNumber", tel)
        // verificationCode sends the same smsType "2" together with the code.
        json.put("smsType", "2")
        OpickLoader.onHeadPost(getActivity(), RequestURL.send, json, object : DefaultObserver() {
            // On success nothing happens and the countdown keeps running.
            override fun onSuccess(baseBean: BaseBean) {}
            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                countDownTimerUtils.onFinish()
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                countDownTimerUtils.onFinish()
            }
        })
    }

    /**
     * 校验验证码,通过后切换到设置密码
     */
    fun verificationCode() {
        val json = JSONObject()
        json.put("phoneNumber", phonenumber)
        json.put("code", inputCode)
        json.put("smsType", "2")
        OpickLoader.onHeadPost(
            getActivity(),
            RequestURL.verificationCode,
            json,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    // With step set to 1, the next btnSure click takes the password branch.
                    step = 1
                    etTel.visibility = View.GONE
                    llCode.visibility = View.GONE
                    etPass1.visibility = View.VISIBLE
                    etPass2.visibility = View.VISIBLE
                    tvTitle.text = "设置密码"
                    btnSure.text = "确定"
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                }
            })
    }

    /**
     * 注册
     */
    fun register() {
        // The loading indicator stays up through loginPass when registration succeeds. It is
        // hidden only on the failure or exception paths of register or loginPass.
        bShowLoading("正在提交...")
        val json = JSONObject()
        json.put("avatar", avatar)
        json.put("nickName", nickName)
        json.put("wechatOpenId", openId)
        json.put("phonenumber", phonenumber)
        // This is the second entry, which step 1 has already checked is equal to the first.
        json.put("password", password)
        OpickLoader.onHeadPost(getActivity(), RequestURL.register, json, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                loginPass()
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                bHideLoading()
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                bHideLoading()
            }
        })
    }

    /**
     * 密码登录
     */
    fun loginPass() {
        val json = JSONObject()
        json.put("username", phonenumber)
        json.put("password", password)
        OpickLoader.onHeadPost(
            getActivity(),
            RequestURL.loginPass,
            json,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        // baseBean.data is serialized with Gson and parsed back as a JSONObject so
                        // that accessToken can be read. If accessToken is missing, getString
                        // throws and the catch block hides the loading indicator without showing a
                        // message.
                        val jsonObject = JSONObject(
                            OpickLoader.getGson().toJson(baseBean.data)
                        )

                        val token = jsonObject.getString("accessToken")
                        SharedUtil.get().saveString("token", token)
                        SharedUtil.get().saveString("phone", phonenumber)
                        SharedUtil.get().saveString("pass", password)
                        // Every tracked activity is finished before MainAct opens, so pressing
                        // back cannot return to the login screens.
                        AppManager.get().finishAllActivity()
                        openActivity(MainAct::class.java)
                        finish()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        bHideLoading()
                    }

                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    bHideLoading()
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    bHideLoading()
                }
            })
    }
}
