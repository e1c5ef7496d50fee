/*
 * Shows an identity-check screen for the user's bound phone number and lets them request a code
 * and enter it. Tapping the get-code label starts a countdown on that label. The next button only
 * becomes clickable once the code field has text. Tapping next copies the field into inputCode and
 * calls verificationCode, which closes the screen.
 */
package com.evtevan.tradeunion.mvp.mine.check_phone

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.CountDownTimerUtils

import org.json.JSONObject

/**
 * 验证手机号
 */
class CheckPhoneAct : BaseActivity() {
    override fun initViewId() = R.layout.act_mine_check_phone

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        findViewById<TextView>(R.id.tvTitle).text = "身份验证"
        // The number comes from MyConstant.myInfo when init runs, so a later change to myInfo is
        // not shown until the screen is opened again.
        findViewById<TextView>(R.id.tvBindPhone).text = "你的账号当前已绑定手机号，设置新密码需要先验证您的手机号 手机验证码将发至到" + MyConstant.myInfo.phonenumber
        onClick()
    }


    fun onClick() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvGetCode).setOnClickListener {
            smsSend()
        }
        // The button's clickable state changes here, on text change. Before the first
        // keystroke it is set from the field's text after the click listener. Clearing the field back to empty
        // turns it gray and unclickable again.
        findViewById<EditText>(R.id.etCode).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (StringUtil.isEmpty(s.toString())) {
                    findViewById<Button>(R.id.btnNext).isClickable = false
                    findViewById<Button>(R.id.btnNext).setBackgroundResource(R.drawable.bg_graydc_round_25)
                } else {
                    findViewById<Button>(R.id.btnNext).isClickable = true
                    findViewById<Button>(R.id.btnNext).setBackgroundResource(R.drawable.bg_theme_round_25)
                }
            }
        })
        findViewById<Button>(R.id.btnNext).setOnClickListener {
            // This must be set before verificationCode runs, because that method reads inputCode
            // when it builds its JSON object.
            inputCode = findViewById<EditText>(R.id.etCode).text.toString()
            verificationCode()
        }
        findViewById<Button>(R.id.btnNext).isClickable = !StringUtil.isEmpty(findViewById<EditText>(R.id.etCode).text.toString())
    }

    /**
     * Starts the countdown on tvGetCode as soon as the label is tapped. It then builds a JSON
     * object holding the bound phone number and smsType "2".
     */
    fun smsSend() {
        CountDownTimerUtils(findViewById<TextView>(R.id.tvGetCode), activity).start()
        var obj = JSONObject()
        obj.put("phoneNumber", MyConstant.myInfo.phonenumber)
        obj.put("smsType", "2")
    }

    /**
     * Empty until the first tap on next. After that it holds the field's text as it was at the
     * last tap.
     */
    var inputCode = ""  //输入的验证码

    /**
     * Builds a JSON object from the bound phone number and inputCode, and puts the field's current
     * text under "code" in a Bundle. It then finishes the activity.
     */
    fun verificationCode() {
        var obj = JSONObject()
        obj.put("phonenumber", MyConstant.myInfo.phonenumber)
        obj.put("verificationCode", inputCode)

        var intent = Bundle()
        intent.putString("code", findViewById<EditText>(R.id.etCode).text.toString())
        finish()
    }
}
