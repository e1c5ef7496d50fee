/*
 * Lets a signed-in user move their account to a new phone number. The code button checks the new
 * number, starts a countdown on itself and asks the server to send an SMS. The submit button
 * checks the old number, the new number, the password and the code in that order, then posts all
 * four. On success, the cached profile number and the stored phone are updated, the stored token
 * is blanked and the user is sent to the login screen to sign in again. Both requests report
 * failures as toasts.
 */
package com.evtevan.tradeunion.mvp.mine.modify

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.CountDownTimerUtils

import org.json.JSONObject

class ModifyTelAct : BaseActivity() {

    /**
     * Whether the password field shows plain text. It starts false, so the field begins masked,
     * and each eye tap flips it before the icon and the transformation are chosen from its new
     * value.
     */
    var isShowPass = false

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        findViewById<TextView>(R.id.tvTitle).text = "更换手机"
        onClick()
    }

    fun onClick() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.ivEye).setOnClickListener {
            isShowPass = !isShowPass
            if (isShowPass) {
                findViewById<ImageView>(R.id.ivEye).setImageResource(R.mipmap.pass_show_off)
                findViewById<EditText>(R.id.etPass)
                    .setTransformationMethod(HideReturnsTransformationMethod.getInstance())
            } else {
                findViewById<ImageView>(R.id.ivEye).setImageResource(R.mipmap.pass_show_on)
                findViewById<EditText>(R.id.etPass)
                    .setTransformationMethod(PasswordTransformationMethod.getInstance())
            }
            // Swapping the transformation method can move the caret. Refocusing and selecting at
            // the text length puts it back at the end: for "abc" the selection becomes 3. The
            // length check skips this for an empty field.
            findViewById<EditText>(R.id.etPass).requestFocus()
            if ((findViewById<EditText>(R.id.etPass).text.toString().length) > 0) {
                findViewById<EditText>(R.id.etPass)
                    .setSelection((findViewById<EditText>(R.id.etPass).text.toString().length))
            }
        }
        findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            val oldTel = findViewById<EditText>(R.id.etOldTel).text.toString()
            val newTel = findViewById<EditText>(R.id.etNewTel).text.toString()
            val pass = findViewById<EditText>(R.id.etPass).text.toString()
            val code = findViewById<EditText>(R.id.etCode).text.toString()
            // The checks run in field order and stop at the first failure, so only one toast shows
            // at a time. The code and password are only checked for being non-empty, and their
            // content is left to the server to judge.
            if (StringUtil.isEmpty(oldTel)) {
                SmartToast.emotion().waiting("请输入原手机号")
                return@setOnClickListener
            }
            if (!StringUtil.isPhoneNum(oldTel)) {
                SmartToast.emotion().waiting("原手机号输入错误")
                return@setOnClickListener
            }
            if (StringUtil.isEmpty(newTel)) {
                SmartToast.emotion().waiting("请输入新手机号")
                return@setOnClickListener
            }
            if (!StringUtil.isPhoneNum(newTel)) {
                SmartToast.emotion().waiting("新手机号输入错误")
                return@setOnClickListener
            }
            if (StringUtil.isEmpty(pass)) {
                SmartToast.emotion().waiting("请输入登录密码")
                return@setOnClickListener
            }
            if (StringUtil.isEmpty(code)) {
                SmartToast.emotion().waiting("请输入验证码")
                return@setOnClickListener
            }
            changePhoneNumber(oldTel, newTel, pass, code)
        }
        // Only the new number is validated here, because the SMS goes to it. The old number is not
        // needed to request a code.
        findViewById<TextView>(R.id.tvGetCode).setOnClickListener {
            val newTel = findViewById<EditText>(R.id.etNewTel).text.toString()
            if (StringUtil.isEmpty(newTel)) {
                SmartToast.emotion().waiting("请输入新手机号")
                return@setOnClickListener
            }
            if (!StringUtil.isPhoneNum(newTel)) {
                SmartToast.emotion().waiting("新手机号输入错误")
                return@setOnClickListener
            }
            smsSend(newTel)
        }
    }

    /**
     * Each call builds a new countdown on the code view and starts it before the request goes out.
     * A failure or exception calls onFinish on it, while success leaves it running.
     */
    fun smsSend(tel: String) {
        val utils = CountDownTimerUtils(findViewById(R.id.tvGetCode), getActivity())
        utils.start()
        val params = JSONObject()
        params.put("phoneNumber", tel)
        params.put("smsType", "2")
        OpickLoader.onHeadPost(
            getActivity(),
            RequestURL.send,
            params,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    utils.onFinish()
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    utils.onFinish()
                }

            })
    }

    fun changePhoneNumber(
        oldPhoneNumber: String,
        newPhoneNumber: String,
        password: String,
        code: String
    ) {
        // The loading indicator shown here is hidden in each of the three callbacks, so every
        // outcome closes it.
        bShowLoading("正在提交")
        val params = JSONObject()
        params.put("oldPhoneNumber", oldPhoneNumber)
        params.put("newPhoneNumber", newPhoneNumber)
        params.put("password", password)
        params.put("smsCode", code)
        OpickLoader.onHeadPost(
            getActivity(),
            RequestURL.changePhoneNumber,
            params,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    bHideLoading()
                    SmartToast.emotion().success("手机号修改成功,请重新登录")
                    // Both the in-memory profile and the persisted "phone" value are updated, so
                    // later reads from either source see the new number.
                    MyConstant.myInfo.phonenumber = newPhoneNumber
                    SharedUtil.get().saveString("phone", newPhoneNumber)
                    // Carry the fingerprint login binding over to the new number
                    val account = SharedUtil.get().getString("fingerprint", "")
                    // The binding is rewritten only when it is non-empty and equals the old
                    // number. A binding to some other account, or no binding at all, is left
                    // untouched.
                    if (account == oldPhoneNumber && !StringUtil.isEmpty(account)) {
                        SharedUtil.get().saveString("fingerprint", newPhoneNumber)
                    }
                    // Blanking the token makes the next start need a fresh login. The login screen
                    // is opened before finish, and finish then removes this screen from the back
                    // stack.
                    SharedUtil.get().saveString("token", "")
                    openActivity(LoginAct::class.java)
                    finish()
                }

                override fun onException(error: Int, errorMeg: String) {
                    bHideLoading()
                    SmartToast.emotion().error(errorMeg)
                }

                override fun onFail(baseBean: BaseBean) {
                    bHideLoading()
                    SmartToast.emotion().fail(baseBean.msg)
                }

            })
    }

    override fun initViewId(): Int {
        return R.layout.act_mine_modify_tel
    }
}
