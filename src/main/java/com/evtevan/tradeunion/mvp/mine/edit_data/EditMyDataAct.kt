/*
 * An activity edits a single profile field, the nickname or the email, picked by the "type" value
 * inside the "bundle" intent extra. init sets the title, hint and input limits for that field,
 * then onClick attaches the listeners. Tapping the right-hand text validates the trimmed input and
 * passes it to updateUserInfo, which posts a one-key JSON body through OpickLoader. On success the
 * same value is written into MyConstant.myInfo, so the in-memory profile matches the server before
 * the screen closes.
 */
package com.evtevan.tradeunion.mvp.mine.edit_data

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.StringUtil

import kotlinx.android.synthetic.main.act_mine_edit_mydata.*

import org.json.JSONObject

class EditMyDataAct : BaseActivity() {
    /**
     * Set once in init and read again by the validation, the request body and the success handler,
     * so all of them act on the same field.
     */
    var type = 0//1修改昵称   2修改邮箱

    override fun initViewId(): Int {
        return R.layout.act_mine_edit_mydata
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvRight.text = "完成"
        // Starts gray because the field is empty, and the TextWatcher below recolors it. It stays
        // clickable while gray, so the empty check in the click handler still matters.
        tvRight.setTextColor(ContextCompat.getColor(getActivity()!!, R.color.gray_9))
        var bundle = intent.getBundleExtra("bundle")
        // A missing bundle throws here. A bundle with no "type" key falls back to 1, which makes
        // this the nickname editor.
        type = bundle!!.getInt("type", 1)
        when (type) {
            1 -> {
                tvTitle.text = "设置昵称"
                etContent.hint = "请输入昵称"
                // LengthFilter cuts typed or pasted nicknames to 11 characters.
                etContent.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(11)))
            }
            2 -> {
                tvTitle.text = "设置邮箱"
                etContent.hint = "请输入邮箱"
                etContent.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            }
        }
        onClick()
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        tvRight.setOnClickListener {
            // Trimming first means whitespace-only input is treated as empty: "  " becomes "" and
            // shows the prompt instead of being sent.
            var content = etContent.text.toString().trim()
            if (!StringUtil.isEmpty(content)) {
                when (type) {
                    1 -> updateUserInfo(content)
                    // Emails must also pass StringUtil.isEmail, while nicknames only need to be
                    // non-empty.
                    2 -> if (StringUtil.isEmail(content)) updateUserInfo(content) else SmartToast.emotion().waiting("邮箱格式输入错误")
                }
            } else {
                when (type) {
                    1 -> SmartToast.emotion().waiting("请输入昵称")
                    2 -> SmartToast.emotion().waiting("请输入邮箱")
                }
            }
        }
        ivClean.setOnClickListener { etContent.setText("") }
        etContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This check runs on the untrimmed text, so "  " still shows the clear icon and
                // the theme color even though submitting it is rejected.
                if (StringUtil.isEmpty(s.toString())) {
                    ivClean.visibility = View.INVISIBLE
                    tvRight.setTextColor(ContextCompat.getColor(getActivity()!!, R.color.gray_9))
                } else {
                    ivClean.visibility = View.VISIBLE
                    tvRight.setTextColor(ContextCompat.getColor(getActivity()!!, R.color.theme))
                }
            }

        })
    }

    fun updateUserInfo(content: String) {
        var json = JSONObject()
        when (type) {
            1 -> json.put("nickName", content)
            2 -> json.put("email", content)
        }
        // The observer's three callbacks cover success, a failure reported by the server, and an
        // exception.
        OpickLoader.onHeadPost(getActivity(), RequestURL.updateUserInfo, json, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                when (type) {
                    // The cached profile changes only after the server confirms, and then finish
                    // closes the screen.
                    1 -> MyConstant.myInfo.nickName = content
                    2 -> MyConstant.myInfo.email = content
                }
                SmartToast.emotion().success("修改成功")
                finish()
            }

            override fun onFail(baseBean: BaseBean) {
                // The server's message is shown as it is, and the screen stays open so the user
                // can retry.
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
            }

        })
    }
}
