/*
 * Shows a menu screen with three entries: a report entry, an education entry and a questionnaire
 * entry that opens a web page. When the screen starts, it posts a visit record for the column type
 * visits_setting_espionage. The education and questionnaire entries act only when a non-empty
 * "token" is stored in SharedUtil, and the questionnaire entry also puts that token into the page
 * URL.
 */
package com.evtevan.tradeunion.mvp.function.fjfd

import android.os.Bundle
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.mvp.function.education.EducationAct
import com.evtevan.tradeunion.mvp.htmlnew.HtmlPageAct1
import com.evtevan.tradeunion.utils.tools.SharedUtil
import kotlinx.android.synthetic.main.act_function_fjfd.*
import org.json.JSONObject

class FJFDAct: BaseActivity() {

    override fun initViewId(): Int {
        return R.layout.act_function_fjfd
    }
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true,R.color.white)
        tvTitle.text = "反间防谍"
        // Runs once each time the screen initialises, before any click listener is attached.
        columnVisits()
        ivBack.setOnClickListener {
            finish()
        }
        llWyjb.setOnClickListener {
            openActivity(FJFDReportAct::class.java)
        }
        llXqjy.setOnClickListener {
            // With no stored token, tapping the entry does nothing, and the user gets no prompt.
            if( SharedUtil.get().getString("token").isNotEmpty()) {
                openActivity(EducationAct::class.java)
            }
        }
        llWjcs.setOnClickListener {
            if( SharedUtil.get().getString("token").isNotEmpty()) {
                val token = SharedUtil.get().getString("token","")
                if(token.isNotEmpty()) {
                    val bundle = Bundle()
                    bundle.putString("title","问卷测试")
                    // The URL is RequestURL.wj with the stored token appended, so a token "abc"
                    // yields wj + "abc".
                    bundle.putString("url",RequestURL.wj+SharedUtil.get().getString("token"))
                    openActivity(HtmlPageAct1::class.java,bundle)
                }
            }
        }

    }

    /**
     * All three callbacks are empty, so success, failure and exceptions are ignored and the screen
     * never waits on or reacts to this request.
     */
    fun columnVisits(){
        val jsonObject = JSONObject()
        jsonObject.put("columnType", "visits_setting_espionage")
        OpickLoader.onHeadPost(activity,RequestURL.columnVisits,jsonObject,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                }

                override fun onFail(baseBean: BaseBean) {
                }

                override fun onException(error: Int, errorMeg: String) {

                }
            })
    }


}
