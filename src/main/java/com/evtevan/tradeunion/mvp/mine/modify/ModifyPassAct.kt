/*
 * Lets the signed-in user set a new password after confirming a code sent by SMS to the phone
 * number held in MyConstant.myInfo. init hides the old-password row, shows the number as formatted
 * by StringUtil.getPhoneNum and wires the handlers through onClick. Submit checks the inputs in a
 * fixed order and calls modifyPasswordByCode only when every check passes. On success that call
 * stores the new password under the "pass" key and closes the screen. smsSend starts the resend
 * countdown before it sends its request and ends the countdown early if the request fails.
 */
package com.evtevan.tradeunion.mvp.mine.modify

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
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.CountDownTimerUtils
import kotlinx.android.synthetic.main.act_mine_modify_pass.*
import org.json.JSONObject

class ModifyPassAct: BaseActivity(){

    /**
     * Each flag tracks whether its field shows plain text. All three start false, meaning masked,
     * and each one is flipped on every tap of the matching eye icon.
     */
    var isShowPassOld = false
    var isShowPass1 = false
    var isShowPass2 = false

    override fun init(savedInstanceState: Bundle?){
        initStatusBar(true,R.color.white)
        tvTitle.text = "修改密码"
        // Identity is confirmed by the SMS code rather than the old password, so the old-password
        // row is hidden.
        rlOlderPass.visibility = View.GONE

        tvTel.text = StringUtil.getPhoneNum(MyConstant.myInfo.phonenumber)
        onClick()
    }

    fun onClick(){

        ivBack.setOnClickListener {
            finish()
        }

        tvGetCode.setOnClickListener {
            smsSend()
        }

        // While the text is visible the icon is pass_show_off. Otherwise it is pass_show_on. After
        // the swap the field takes focus, and setSelection puts the cursor after the last
        // character. The length check skips that step when the field is empty.
        ivEyeOld.setOnClickListener{
            isShowPassOld = !isShowPassOld
            if (isShowPassOld) {
                ivEyeOld.setImageResource(R.mipmap.pass_show_off)
                etOlderPass!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                ivEyeOld.setImageResource(R.mipmap.pass_show_on)
                etOlderPass!!.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            etOlderPass!!.requestFocus()
            if (etOlderPass!!.text.toString().isNotEmpty()) {
                etOlderPass.setSelection(etOlderPass.text.toString().length)
            }
        }

        // Same toggle as the old-password eye, applied to the first new-password field.
        ivEye1.setOnClickListener{
            isShowPass1 = !isShowPass1
            if (isShowPass1) {
                ivEye1.setImageResource(R.mipmap.pass_show_off)
                etPass1!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                ivEye1.setImageResource(R.mipmap.pass_show_on)
                etPass1!!.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            etPass1!!.requestFocus()
            if (etPass1!!.text.toString().isNotEmpty()) {
                etPass1.setSelection(etPass1.text.toString().length)
            }
        }

        // Same toggle again, applied to the confirmation field.
        ivEye2.setOnClickListener{
            isShowPass2 = !isShowPass2
            if (isShowPass2) {
                ivEye2.setImageResource(R.mipmap.pass_show_off)
                etPass2!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                ivEye2.setImageResource(R.mipmap.pass_show_on)
                etPass2!!.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            etPass2!!.requestFocus()
            if (etPass2!!.text.toString().isNotEmpty()) {
                etPass2.setSelection(etPass2.text.toString().length)
            }
        }

        // The first failing check shows its toast and stops the chain. For example, with a code
        // entered and a first password that checkPass rejects, the rules message appears and the
        // confirmation field is never examined.
        btnSubmit.setOnClickListener{
            etOlderPass!!.text.toString()
            val cotde = etCode.text.toString()
            val pass1 = etPass1.text.toString()
            val pass2 = etPass2.text.toString()

            if (StringUtil.isEmpty(cotde)) {
                SmartToast.emotion().waiting("请输入验证码")
            } else if (StringUtil.isEmpty(pass1)) {
                SmartToast.emotion().waiting("请输入新密码")
            } else if (!StringUtil.checkPass(pass1)) {
                SmartToast.emotion().waiting("密码必须12位以上，并且包含大小字母、数字、特殊符号")
            } else if (StringUtil.isEmpty(pass2)) {
                SmartToast.emotion().waiting("请确认新密码")
            } else if (pass1 != pass2) {
                SmartToast.emotion().waiting("两次新密码输入不一致")
            } else {
                // The arguments follow the parameter order of modifyPasswordByCode, so pass1 comes
                // first and the code second.
                modifyPasswordByCode(pass1,cotde)
            }
        }
    }

    fun modifyPassword(code: String, newPass: String){
        bShowLoading("正在提交...")
        val params = JSONObject()
        params.put("oldPassword", code)
        params.put("password", newPass)
        OpickLoader.onHeadPost(getActivity(),
            RequestURL.modifyPassword, params, object: DefaultObserver(){
                override fun onSuccess(baseBean: BaseBean){
                    bHideLoading()
                    SharedUtil.get().saveString("pass",newPass)
                    SmartToast.emotion().success("密码修改成功")
                    finish()
                }

                override fun onFail(baseBean: BaseBean){
                    bHideLoading()
                    SmartToast.emotion().fail(baseBean.msg)
                }
                
                override fun onException(error: Int, errorMeg: String){
                    bHideLoading()
                    SmartToast.emotion().error(errorMeg)
                }
            })
    }

    /**
     * Sends the new password, the SMS code and the user's phone number. Each of the three
     * callbacks calls bHideLoading, so the loading dialog opened here is dismissed whatever the
     * outcome. A failure shows the server's msg, and an exception shows the error text.
     */
    fun modifyPasswordByCode(newPass: String, code: String){
        bShowLoading("正在提交...")
        val params = JSONObject()
        params.put("password", newPass)
        params.put("code", code)
        params.put("phoneNum", MyConstant.myInfo.phonenumber)
        OpickLoader.onHeadPost(getActivity(),
            RequestURL.modifyPasswordByCode, params, object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    bHideLoading()
                    // The locally stored password is updated only after the server accepts the
                    // change.
                    SharedUtil.get().saveString("pass", newPass)
                    SmartToast.emotion().success("密码修改成功")
                    finish()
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
     * The countdown starts before the request goes out, so the send button is locked at once. A
     * successful send leaves the countdown running until it finishes.
     */
    fun smsSend(){
        val utils = CountDownTimerUtils(tvGetCode,getActivity())
        utils.start()
        val params = JSONObject()
        params.put("phoneNumber",MyConstant.myInfo.phonenumber)
        params.put("smsType","1")
        OpickLoader.onHeadPost(getActivity(),
            RequestURL.send, params, object: DefaultObserver(){
                override fun onSuccess(baseBean: BaseBean){
                }

                // 发送失败时结束倒计时，恢复按钮
                override fun onFail(baseBean: BaseBean){
                    SmartToast.emotion().fail(baseBean.msg)
                    // Calling onFinish ends the countdown early so the user can ask for a new
                    // code.
                    utils.onFinish()
                }

                override fun onException(error: Int, errorMeg: String){
                    SmartToast.emotion().error(errorMeg)
                    utils.onFinish()
                }
            })
    }

    /**
     * Layout that supplies the views used above, such as tvTel, etCode, etPass1, etPass2 and
     * btnSubmit.
     */
    override fun initViewId(): Int {
        return R.layout.act_mine_modify_pass
    }
}
