/*
 * Hosts a web page in an AgentWeb view, taking the url, title and token flag from the "bundle"
 * extra. It reports a column visit for two known titles and then loads the page. It also exposes
 * itself to page JavaScript as "jsObj", so the page can call onResult to open the confirmation
 * screen. When the flag is set, links on the starting page's host are reloaded with the stored
 * token as a query parameter. The back key walks the web history before it closes the screen.
 */
package com.evtevan.tradeunion.mvp.htmlnew

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View.OnClickListener
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.mvp.htmlcomment.CommentOKAct
import com.evtevan.tradeunion.utils.tools.MyLogUtils
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import org.json.JSONObject

class HtmlPageAct1 : BaseActivity() {

    override fun initViewId(): Int {
        return R.layout.act_html_page1
    }

    lateinit var agentWeb: AgentWeb
    /**
     * Read from the extra, this flag decides whether the WebViewClient appends the token to
     * same-host links.
     */
    var isAddToken = false
    var url = ""
    var isT = true
    var st = ""
    var title = ""
    override fun init(arg0: Bundle?) {
        initStatusBar(true, R.color.white)
        // The chrome client hides this indicator once load progress passes 80.
        bShowLoading("加载中...")
        if (intent.getBundleExtra("bundle") != null) {
            url = intent.getBundleExtra("bundle")!!.getString("url", "")
            MyLogUtils.i("扩展链接地址 = $url")
            title = intent.getBundleExtra("bundle")!!.getString("title", "")
            isAddToken = intent.getBundleExtra("bundle")!!.getBoolean("isAddToken", false)
        }
        // Must run after the extras are read, because it picks the column type from title.
        columnVisits()
        findViewById<TextView>(R.id.tvTitle).text = title
        agentWeb = AgentWeb.with(activity)
            .setAgentWebParent(findViewById(R.id.llWeb) as LinearLayout, LinearLayout.LayoutParams(-1, -1))
            .closeIndicator()
            .setWebViewClient(webViewClient)
            .setWebChromeClient(mSearchChromeClient)
            .createAgentWeb()
            .ready()
            .go(url)
        // Only methods marked @JavascriptInterface, such as onResult, can be called from the page
        // through jsObj.
        agentWeb.jsInterfaceHolder.addJavaObject("jsObj",this)
        onClick()
    }

    @JavascriptInterface
    fun  onResult() {
        // The confirmation screen opens and this page closes, so backing out of the confirmation
        // does not return to the web page.
        openActivity(CommentOKAct::class.java)
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // back() is true when the web view had history to return to, and the key is consumed
            // in both branches.
            if (agentWeb.back()) {

            } else {
                finish()
            }
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    private val mSearchChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // The callback fires repeatedly as the page loads, so every update above 80 calls
            // bHideLoading again.
            if (newProgress > 80) {
                bHideLoading()
            }
        }
    }

    fun onClick() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(OnClickListener {
            agentWeb.destroy()
            finish()
        })
    }

    var webViewClient: WebViewClient = object : WebViewClient() {


        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)

        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)

        }

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Applies only when the flag is set and the target host matches the starting url's
            // host. A same-host link is reloaded as its own url plus "?token=" and the value saved
            // under "token". Other links follow the default handling.
            if (isAddToken && request != null && isSameHostAsPage(request.url)) {
                view?.loadUrl(request.url.buildUpon().appendQueryParameter("token", SharedUtil.get().getString("token")).build().toString())
                return true
            }
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    /**
     * Compares hosts without regard to case. It returns false when the starting url has no host
     * (for example, an empty url) or when the target is null.
     */
    private fun isSameHostAsPage(target: Uri?): Boolean {
        val pageHost = Uri.parse(url).host
        val targetHost = target?.host
        return !pageHost.isNullOrEmpty() && pageHost.equals(targetHost, ignoreCase = true)
    }
    override fun onDestroy() {
        agentWeb.destroy()
        super.onDestroy()
    }

    /**
     * Chooses columnType by an exact title match, and any other title returns before a request is
     * made. The observer ignores every outcome, so a failed report never affects the page.
     */
    fun columnVisits() {
        var obj: JSONObject = JSONObject()
        when (title) {
            "电子书屋" -> {
                obj.put("columnType", "visits_setting_bookstore")
            }
            "心理测评" -> {
                obj.put("columnType", "visits_setting_assessment")
            }
            else -> {
                return
            }
        }
        OpickLoader.onHeadPost(
            activity, RequestURL.columnVisits, obj,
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
