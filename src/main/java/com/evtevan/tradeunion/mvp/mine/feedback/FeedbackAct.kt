/*
 * Screen that collects free-text feedback and sends it to the server. init sets the title and the
 * "提交" label, then onClick wires the back button, the submit action and a text watcher on
 * etContent. Submit rejects blank input with a toast; otherwise feedback wraps the text in a JSON
 * body under the single key "content" and posts it through OpickLoader to RequestURL.feedback.
 * Success toasts and closes the screen, while a failure or exception only shows its message, so
 * the typed text stays for another try.
 */
package com.evtevan.tradeunion.mvp.mine.feedback

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import androidx.core.content.ContextCompat

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.utils.tools.StringUtil

import kotlinx.android.synthetic.main.act_mine_feedback.*

import org.json.JSONObject

/**
 * 功能：意见反馈
 */

class FeedbackAct : BaseActivity() {

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text="意见反馈"
        tvRight.text = "提交"
        // The label starts in the theme colour although the field is empty; the watcher only turns
        // it gray after the first text change.
        tvRight.setTextColor(ContextCompat.getColor(activity ,R.color.theme))
        onClick()
    }

    override fun initViewId(): Int {
        return R.layout.act_mine_feedback
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        tvRight.setOnClickListener {
            val et = etContent.text.toString()
            // The gray colour does not disable the button, so this check is what stops blank
            // submissions.
            if (StringUtil.isEmpty(et)) {
                SmartToast.emotion().waiting("请输入反馈内容")
                return@setOnClickListener
            }

            feedback(et)
        }
        etContent.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows typed length against 100, e.g. 37 characters gives "37/100"; no limit is
                // applied here.
                tvCount.text = "${s?.length}/100"

                if(StringUtil.isEmpty(s.toString())){
                    tvRight.setTextColor(ContextCompat.getColor(activity ,R.color.gray_9))
                }else{
                    tvRight.setTextColor(ContextCompat.getColor(activity ,R.color.theme))
                } }
            override fun afterTextChanged(s: Editable?) { }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
    }


    /**
     * 意见反馈
     */
    fun feedback(content: String) {
        val json = JSONObject()
        json.put("content", content)
        OpickLoader.onHeadPost(activity, RequestURL.feedback, json, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                SmartToast.emotion().success("提交成功")
                finish()
            }

            // Shows the server-supplied msg and leaves the screen open.
            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
            }

        })
    }
}
