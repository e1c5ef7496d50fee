/*
 * Runs the login screen, where a user signs in with phone and password, phone and SMS code, or a
 * saved fingerprint string. Each path posts JSON through OpickLoader and handles the reply in a
 * DefaultObserver. On success the login callbacks copy optional staff fields into MyConstant and
 * store the access token and phone in SharedUtil. They then either open MainAct when type is
 * "welcome" or call getMyInfo, which posts the "login" EventBus event and closes the screen. The
 * tab bar sets step, which picks the form that btnLogin validates, and five quick taps on tvLogin
 * flip the server mode.
 */
package com.evtevan.tradeunion.mvp.about_login

import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.MyInfo
import com.evtevan.tradeunion.dialog.FingerprintPopup
import com.evtevan.tradeunion.dialog.LoginCodePopup
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.AESUtils
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.tools.SystemUtils
import com.evtevan.tradeunion.utils.view.CountDownTimerUtils
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.act_login.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class LoginAct : BaseActivity() {

    /**
     * Whether etPass currently shows plain text; ivEye flips it, and it starts false, so the
     * password begins hidden.
     */
    var isShowPass = false

    /**
     * Number of taps that must fall within DURATION before continuousClick switches servers.
     */
    private val COUNTS = 5//点击次数
    /**
     * Window in milliseconds, 1000, in which all COUNTS taps must land.
     */
    private val DURATION = (1000).toLong()//规定有效时间
    /**
     * Holds the times of the last COUNTS taps from SystemClock.uptimeMillis, oldest at index 0; a
     * zero marks a slot not yet filled.
     */
    private var mHits = LongArray(COUNTS)
    /**
     * When equal to "welcome", a successful login opens MainAct directly instead of loading user
     * info through getMyInfo.
     */
    var type = ""
    /**
     * Active login tab: 0 for password, 1 for SMS code; btnLogin treats any value other than 0 as
     * the code form.
     */
    var step = 0

    override fun initViewId(): Int {
        return R.layout.act_login
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(false, R.color.trans_0)
        onClick()

        MyConstant.wxapi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID")
        MyConstant.wxapi?.registerApp("WECHAT_APP_ID")

        // Prefills both fields from values saved by an earlier login; loginPhone saves only the
        // phone, so pass may still hold a value from an older password login.
        etTel.setText(SharedUtil.get().getString("phone"))
        etPass.setText(SharedUtil.get().getString("pass"))
        //指纹登录
        val fingerprint = SharedUtil.get().getString("fingerprint", "")
        // The fingerprint prompt appears only when a fingerprint string was saved earlier and the
        // device supports it; a failed check does nothing, so the manual forms stay usable.
        if (!StringUtil.isEmpty(fingerprint) && SystemUtils.supportFingerprint(getActivity())) {
            FingerprintPopup(getActivity(), object : FingerprintPopup.ICheckFingerprint {
                override fun onCheckFingerprint(success: Boolean) {
                    if (success) {
                        loginFingerprint(fingerprint)
                    }
                }

            }).show()
        }

        // Fetches the lockout threshold for the hint text each time the screen initializes.
        loginNum()
    }

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }

        // tvLogin does not start a login; its taps feed the hidden server switch in
        // continuousClick.
        tvLogin.setOnClickListener {
            continuousClick()
        }

        tvTourist.setOnClickListener {
            openActivity(MainAct::class.java)
        }

        tabLogin.configTabLayoutConfig {
            // Reacts only to user taps on a tab that was not already selected, so programmatic
            // selection and reselection leave step and the visible fields unchanged.
            setOnSelectIndexChange { fromIndex, selectIndexList, reselect, fromUser ->
                if (fromUser && !reselect) {
                    // first() takes the single selected index; 0 shows the password row and forgot
                    // link, 1 shows the code row.
                    step = selectIndexList.first()
                    when (step) {
                        0 -> {
                            rlPass.visibility = View.VISIBLE
                            tvForgetPass.visibility = View.VISIBLE
                            llCode.visibility = View.GONE
                        }
                        1 -> {
                            rlPass.visibility = View.GONE
                            tvForgetPass.visibility = View.GONE
                            llCode.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

        ivEye.setOnClickListener {
            isShowPass = !isShowPass
            if (isShowPass) {
                ivEye.setImageResource(R.mipmap.pass_show_off)
                etPass.transformationMethod = HideReturnsTransformationMethod.getInstance() // 显示密码
            } else {
                ivEye.setImageResource(R.mipmap.pass_show_on)
                etPass.transformationMethod = PasswordTransformationMethod.getInstance() // 隐藏密码
            }
            // Changing the transformation method can move the cursor, so the field is refocused
            // and the cursor placed at the end of the text; an empty field skips setSelection.
            val text = etPass.getText()
            etPass.requestFocus()
            val isEmpty = text.toString().length <= 0
            // EditText选择游标移动到文本的结尾
            if (!isEmpty) {
                etPass.setSelection(etPass.text.toString().length) // 获取输入框文本内容
            }
        }

        tvGetCode.setOnClickListener {
            val tel = etTel.text.toString().trim()
            // The phone number is checked before LoginCodePopup is shown, so no SMS is requested
            // for a malformed number; smsSend runs only after the popup reports a passed check.
            if (StringUtil.isPhoneNum(tel)) {
                LoginCodePopup(getActivity(), object : LoginCodePopup.ICheckCode {
                    override fun onCheckCode() {
                        smsSend(tel)
                    }
                }).show()
            } else {
                SmartToast.emotion().error("手机号输入错误")
            }
        }

        // On the password tab, both fields must be non-empty and LoginCodePopup must pass before
        // the request; the code tab skips the popup. Both paths start the button animation and
        // post the request 500 ms later, and every login callback ends the animation.
        btnLogin.setOnClickListener {
            if (step == 0) {
                val tel = etTel.text.toString()
                val pass = etPass.text.toString()
                if (StringUtil.isEmpty(tel)) {
                    SmartToast.emotion().waiting("请输入手机号")
                    return@setOnClickListener
                }
                if (StringUtil.isEmpty(pass)) {
                    SmartToast.emotion().waiting("请输入密码")
                    return@setOnClickListener
                }

                LoginCodePopup(getActivity(), object : LoginCodePopup.ICheckCode {
                    override fun onCheckCode() {
                        btnLogin.mBtnAinim()
                        Handler().postDelayed({
                            loginPassword(tel, pass)
                        }, 500)
                    }
                }).show()
            } else {
                val tel = etTel.text.toString()
                val code = etCode.text.toString()
                if (StringUtil.isEmpty(tel)) {
                    SmartToast.emotion().waiting("请输入手机号")
                    return@setOnClickListener
                }
                if (StringUtil.isEmpty(code)) {
                    SmartToast.emotion().waiting("请输入验证码")
                    return@setOnClickListener
                }
                btnLogin.mBtnAinim()
                Handler().postDelayed({
                    loginPhone(tel, code)
                }, 500)
            }
        }

        tvForgetPass.setOnClickListener {
            openActivity(ForgetPassAct::class.java)
        }

        tvRegister.setOnClickListener {
            openActivity(RegisterAct::class.java)
        }

        //region 微信相关
        ivWXLogin.setOnClickListener {
        }
        //endregion

        //region 同意协议
        tvUserAgreement.setOnClickListener {
            // jumpType 0 from the user agreement link and 1 from the privacy policy link let
            // AgreementAct tell the two entries apart.
            val bundle = Bundle()
            bundle.putInt("jumpType", 0)
            openActivity(AgreementAct::class.java, bundle)
        }

        tvPrivacyPolicy.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("jumpType", 1)
            openActivity(AgreementAct::class.java, bundle)
        }

        //endregion
    }

    //密码登录
    fun loginPassword(tel: String, pass: String) {
        // The same type "0" is sent by all three login requests.
        val params = JSONObject()
        params.put("username", tel)
        params.put("password", pass)
        params.put("type", "0")
        OpickLoader.onHeadPost(getActivity(), RequestURL.loginPass, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                btnLogin.endAnim()
                try {
                    // The response data is serialized back with gson and parsed as a JSONObject so
                    // keys can be probed with has(); staffNo, postName, staffName and group are
                    // optional, and an absent key leaves the previous MyConstant value in place.
                    val obj = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    if (obj.has("staffNo")) {
                        MyConstant.staffNo = obj.getString("staffNo")
                    }
                    if (obj.has("postName")) {
                        MyConstant.postName = obj.getString("postName")
                    }
                    if (obj.has("staffName")) {
                        MyConstant.staffName = obj.getString("staffName")
                    }
                    if (obj.has("group")) {
                        MyConstant.group = obj.getString("group")
                    }
                    // getString throws when accessToken is missing; the catch below then only logs
                    // it, nothing is saved, and the user stays on this screen.
                    val token = obj.getString("accessToken")
                    SharedUtil.get().saveString("token", token)
                    SharedUtil.get().saveString("phone", tel)
                    // Saving the password here is what lets init prefill etPass on the next visit.
                    SharedUtil.get().saveString("pass", pass)

                    // The "welcome" branch skips getMyInfo, so MyConstant.myInfo is not refreshed
                    // on that path.
                    if (type == "welcome") {
                        finish()
                        openActivity(MainAct::class.java)
                    } else getMyInfo()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFail(baseBean: BaseBean) {
                btnLogin.endAnim()
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                btnLogin.endAnim()
                SmartToast.emotion().error(errorMeg)
            }
        })
    }

    /**
     * Fills the hint with the number of wrong password entries that trigger a timed account lock,
     * read from securitySize; if that key is missing or not an integer, the exception is logged
     * and the hint keeps its layout text.
     */
    fun loginNum() {
        val params = JSONObject()
        params.put("username", "")
        OpickLoader.onHeadPost(getActivity(), RequestURL.loginNumber, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val obj = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    tvLoginNum.setText("提示：登录密码输入错误${obj.getInt("securitySize")}次将会对账号进行限时锁定处理")

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
            }
        })
    }

    //发送验证码
    fun smsSend(tel: String) {
        // The countdown on tvGetCode starts before the request, so the button is blocked at once;
        // onFinish in the failure callbacks ends it early so the user can ask again.
        val cutil=CountDownTimerUtils(tvGetCode, getActivity())
        cutil.start()
        val params = JSONObject()
        params.put("phoneNumber", tel)
        params.put("smsType", "0")
        OpickLoader.onHeadPost(getActivity(), RequestURL.send, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                cutil.onFinish()
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                cutil.onFinish()
            }
        })
    }

    //验证码登录
    fun loginPhone(tel: String, code: String) {
        // Handles the reply like loginPassword except that only the phone is saved, so a password
        // stored by an earlier password login stays in SharedUtil.
        val params = JSONObject()
        params.put("phone", tel)
        params.put("code", code)
        params.put("type", "0")
        OpickLoader.onHeadPost(getActivity(), RequestURL.loginCode, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                btnLogin.endAnim()
                try {
                    val obj = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    if (obj.has("staffNo")) {
                        MyConstant.staffNo = obj.getString("staffNo")
                    }
                    if (obj.has("postName")) {
                        MyConstant.postName = obj.getString("postName")
                    }
                    if (obj.has("staffName")) {
                        MyConstant.staffName = obj.getString("staffName")
                    }
                    if (obj.has("group")) {
                        MyConstant.group = obj.getString("group")
                    }
                    val token = obj.getString("accessToken")
                    SharedUtil.get().saveString("token", token)
                    SharedUtil.get().saveString("phone", tel)

                    if (type == "welcome") {
                        finish()
                        openActivity(MainAct::class.java)
                    } else getMyInfo()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFail(baseBean: BaseBean) {
                btnLogin.endAnim()
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                btnLogin.endAnim()
                SmartToast.emotion().error(errorMeg)
            }
        })
    }

    //指纹登录
    fun loginFingerprint(fingerprint: String) {
        // Shows a loading dialog instead of the button animation; every callback hides it.
        bShowLoading("正在登录...")
        // The sent password is the saved fingerprint string joined to today's date with an
        // underscore, e.g. "abc" becomes "abc_" plus the date in DateUtils.PATTERNYMD, then
        // AES-encrypted, so the value sent changes from day to day.
        val pass = fingerprint + "_" + DateUtils.getToday(DateUtils.PATTERNYMD)
        val pswdEncrypt = AESUtils.AES_Encrypt(pass)

        val params = JSONObject()
        params.put("password", pswdEncrypt)
        params.put("type", "0")
        OpickLoader.onHeadPost(getActivity(), RequestURL.loginFingerprint, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                bHideLoading()
                try {
                    val obj = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    if (obj.has("staffNo")) {
                        MyConstant.staffNo = obj.getString("staffNo")
                    }
                    if (obj.has("postName")) {
                        MyConstant.postName = obj.getString("postName")
                    }
                    if (obj.has("staffName")) {
                        MyConstant.staffName = obj.getString("staffName")
                    }
                    if (obj.has("group")) {
                        MyConstant.group = obj.getString("group")
                    }
                    val token = obj.getString("accessToken")
                    SharedUtil.get().saveString("token", token)
                    // The fingerprint string, not a phone number, is saved under "phone", so init
                    // prefills etTel with it next time.
                    SharedUtil.get().saveString("phone", fingerprint)

                    if (type == "welcome") {
                        finish()
                        // Unlike the other two login paths, this "welcome" branch also posts
                        // "login" before opening MainAct.
                        EventBus.getDefault().post("login")
                        openActivity(MainAct::class.java)
                    } else getMyInfo()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFail(baseBean: BaseBean) {
                bHideLoading()
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                bHideLoading()
                SmartToast.emotion().error(errorMeg)
            }
        })
    }

    /**
     * Sends no body; on success it parses data into MyInfo and saves secondDeptId. Success, parse
     * error, failure and exception all post "login" and finish, so listeners see a login even when
     * the info fetch fails.
     */
    fun getMyInfo() {
        OpickLoader.onHeadPost(getActivity(), RequestURL.userInfo, null, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val obj = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    MyConstant.myInfo = OpickLoader.gson.fromJson(obj.toString(), MyInfo::class.java)
                    SharedUtil.get().saveInt("secondDeptId", MyConstant.myInfo.secondDeptId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                EventBus.getDefault().post("login")
                finish()
            }

            override fun onFail(baseBean: BaseBean) {
                EventBus.getDefault().post("login")
                finish()
            }

            override fun onException(error: Int, errorMeg: String) {
                EventBus.getDefault().post("login")
                finish()
            }
        })
    }

    private fun continuousClick() {//连续点击事件
        //每次点击时，数组向前移动一位
        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
        //为数组最后一位赋值
        mHits[mHits.size - 1] = SystemClock.uptimeMillis()
        // For example, taps at 0, 200, 400, 600 and 800 ms fill mHits; on the fifth tap mHits[0]
        // is 0 and 0 >= 800 - 1000 holds, so the switch fires. Until five taps are recorded, index
        // 0 holds 0, which is far below the uptime minus 1000, so fewer taps never trigger it.
        if (mHits[0] >= SystemClock.uptimeMillis() - DURATION) {
            // Resetting the array means the next switch needs five fresh taps.
            mHits = LongArray(COUNTS)//重新初始化数组

            // The new mode is the negation of the stored flag, which falls back to the current
            // RequestURL.ISTEST when nothing is stored; it is written back so it persists.
            RequestURL.ISTEST = !SharedUtil.get().getBoolean("isTest", RequestURL.ISTEST)
            SharedUtil.get().saveBoolean("isTest", RequestURL.ISTEST)
            if (RequestURL.ISTEST) {
                SmartToast.emotion().waiting("已切换到测试服")
            } else SmartToast.emotion().waiting("已切换到正式服")

            //同时退出登录
            SharedUtil.get().saveString("token", "")
            // Clearing the token logs the user out of the previous server, and "modifySevice"
            // tells EventBus subscribers that the server changed.
            EventBus.getDefault().post("modifySevice")
        }
    }

}
