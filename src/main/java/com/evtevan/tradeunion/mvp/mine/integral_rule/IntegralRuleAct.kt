/*
 * Shows the points-earning rules as HTML inside a WebView, reading the markup from
 * MyConstant.functionConfig.integralAcquisitionRules. init sets up the title and back button, then
 * configures the WebView before loading the HTML.
 */
package com.evtevan.tradeunion.mvp.mine.integral_rule

import android.graphics.Color
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.utils.app.MyConstant
import kotlinx.android.synthetic.main.act_mine_integral_rule.*

class IntegralRuleAct : BaseActivity(){

    override fun init(savedInstanceState: Bundle?){
        initStatusBar(true,R.color.white)
        tvTitle.text = "积分规则"
        onClick()

        val html = MyConstant.functionConfig.integralAcquisitionRules
        webView.getSettings().setDefaultTextEncodingName("utf-8")
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE)
        // A fully transparent background lets the layout behind the WebView show through around
        // the page.
        webView.setBackgroundColor(Color.argb(0,0,0,0))
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY)
        // Passing a null base URL loads the string as inline HTML with no origin.
        webView.loadDataWithBaseURL(null,html,"text/html","UTF-8",null)
    }

    fun onClick(){

        ivBack.setOnClickListener {
            finish()
        }
    }

    override fun initViewId(): Int {
        return R.layout.act_mine_integral_rule
    }
}
