/*
 * Shows a titled web page described by the "bundle" extra. A non-empty "url" is loaded over the
 * network, and otherwise the "html" string is rendered directly. The WebView is destroyed on back
 * and again in onDestroy, and the inner JavaScriptObject holds methods meant for page script.
 */
package com.evtevan.tradeunion.mvp

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings

import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.mvp.htmlcomment.CommentOKAct
import com.evtevan.tradeunion.utils.tools.MyLogUtils
import com.evtevan.tradeunion.utils.tools.StringUtil

import kotlinx.android.synthetic.main.act_html_page.*

/**
 * HTML5页面
 */
class HtmlPageAct : BaseActivity() {
    var url = ""
    var html = ""
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        // The !! throws if the activity is started without the bundle extra.
        val bundle = intent.getBundleExtra("bundle")!!
        val title = bundle.getString("title")
        url = bundle.getString("url", "")
        html = bundle.getString("html", "")
        //设置标题
        tvTitle.text = title

        //设置编码
        webView.settings.defaultTextEncodingName = "utf-8"
        //是否启用缓存
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        //背景透明
        webView.setBackgroundColor(
            Color.argb(0,
                0, 0, 0));
        //滚动条覆盖在内容区域内
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // url wins when both are set, and the html string is loaded with no base URL to resolve
        // relative links against.
        if (StringUtil.isEmpty(url)) {
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } else {
            MyLogUtils.i("扩展链接地址 = " + url)
            webView.loadUrl(url)
        }

        onClick()
    }

    /**
     * 点击事件
     */
    fun onClick() {
        ivBack.setOnClickListener {
            webView.destroy()
            finish()
        }
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

    override fun initViewId(): Int {
        return R.layout.act_html_page;
    }

    inner class JavaScriptObject() {

        /**
         * h5调用
         */
        @JavascriptInterface
        fun refresh() {
            webView.clearHistory()
            // Loads the stored url rather than the current page, so a refresh after in-page
            // navigation goes back to the starting address.
            webView.loadUrl(url)
        }

        @JavascriptInterface
        fun onResult() {
            // Opens CommentOKAct on top of this page.
            openActivity(CommentOKAct::class.java)
        }
    }

}
