/*
 * Hosts a web lottery page in a WebView and lets the page call back into native screens. init
 * reads a required "type" from the "bundle" extra and picks one of two lottery endpoints. It
 * appends the stored token and a real-name flag as query parameters, then loads the page with
 * caching disabled. JavaScriptObject is registered as jsObj before loading, so the page can call
 * its methods as soon as it runs.
 */
package com.evtevan.tradeunion.mvp.home.luck

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.mvp.mine.integral.IntegralAct
import com.evtevan.tradeunion.mvp.mine.prize.PrizeAct
import com.evtevan.tradeunion.mvp.spring.yearcoin.YearcoinAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.MyLogUtils
import com.evtevan.tradeunion.utils.tools.SharedUtil
import kotlinx.android.synthetic.main.act_home_luck.*
import org.json.JSONObject

class LuckAct : BaseActivity() {
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(false, R.color.trans_0)
        ivBack.setOnClickListener { finish() }
        columnVisits()
        val bundle = intent.getBundleExtra("bundle")
        // The !! throws if the activity was started without the "bundle" extra. A missing "type"
        // key reads as 0, which selects the first lottery.
        val type = bundle!!.getInt("type")
        webView.settings.javaScriptEnabled = true
        webView.settings.defaultTextEncodingName = "utf-8"
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // A fully transparent background lets the activity's own layout show through until the
        // page paints.
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0))
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // 添加js交互接口类，并起别名 jsObj
        webView.addJavascriptInterface(JavaScriptObject(), "jsObj")

        val token = SharedUtil.get().getString("token", "")
        // isReal is 1 only when realStatus exactly equals "yishiming"; any other value, including
        // null, gives 0.
        val isReal = if ("yishiming" == MyConstant.myInfo.realStatus) 1 else 0

        val url: String
        url = if (type == 0) {
            // The values are concatenated without URL encoding. For example, token abc from a
            // verified user appends "token=abc&isReal=1".
            RequestURL.luckDraw + "token=" + token+"&isReal="+isReal
        } else {
            RequestURL.yearcoinLuckDraw + "token=" + token+"&isReal="+isReal
        }
        // 日志中不输出token
        MyLogUtils.i("抽奖页面地址", url.substringBefore("token="))
        webView.loadUrl(url)
    }

    fun columnVisits() {
        val jsonObject = JSONObject()
        jsonObject.put("columnType", "visits_setting_lottery") //栏目枚举
        OpickLoader.onHeadPost(activity, RequestURL.columnVisits, jsonObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {

            }

            override fun onFail(baseBean: BaseBean) {

            }

            override fun onException(error: Int, errorMeg: String) {

            }
        })
    }

    inner class JavaScriptObject {
        // 定义JS需要调用的方法  //被JS调用的方法必须加入@JavascriptInterface注解
        @JavascriptInterface
        fun onIntegral() {
            openActivity(IntegralAct::class.java)
        }

        @JavascriptInterface
        fun onPrize() {
            openActivity(PrizeAct::class.java)
        }

        @JavascriptInterface
        fun newYearsCoinCenter() {
            // The lottery screen finishes first, so going back from YearcoinAct skips it.
            finish()
            openActivity(YearcoinAct::class.java)
        }
    }

    override fun initViewId(): Int {
        return R.layout.act_home_luck
    }
}
