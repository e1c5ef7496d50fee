/*
 * Hosts a web page for the AI writing screen inside an AgentWeb view that fills llWeb. init builds
 * the page URL and starts loading it. The URL is made from the stored "aiHost" preference, or a
 * built-in default, followed by a "/share" path. Staff number, name, post and group from
 * MyConstant are appended as URL-encoded query parameters. onDestroy tears the AgentWeb down, so
 * it relies on init having assigned agentWeb.
 */
package com.evtevan.tradeunion.mvp.main.ai_writing

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.LinearLayout

import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.act_ai_writing.*

class AiWritingAct : BaseMvpActivity<IAiWritingView, AiWritingPresenter>(), IAiWritingView {

    // Read by shouldOverrideUrlLoading to choose between appending the token and default handling.
    // It starts false.
    var isAddToken = false
    // Assigned only in init; onDestroy would throw if init had not run.
    lateinit var agentWeb: AgentWeb

    override fun initPresenter(): AiWritingPresenter = AiWritingPresenter(this as RxAppCompatActivity)

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "AI撰稿"
        ivBack.setOnClickListener { finish() }

        // Each value goes through enc, so a group value of "A B" becomes "A%20B" in the query.
        val url = SharedUtil.get().getString("aiHost", "http://203.0.113.10:10000") + "/share?staffNo=" + enc(MyConstant.staffNo) + "&staffName=" + enc(MyConstant.staffName) + "&postName=" + enc(MyConstant.postName) + "&group=" + enc(MyConstant.group)
        // -1 for both dimensions is MATCH_PARENT, so the web view fills llWeb.
        agentWeb = AgentWeb.with(activity)
                .setAgentWebParent(llWeb, LinearLayout.LayoutParams(-1, -1) as ViewGroup.LayoutParams)
                .closeIndicator()
                .createAgentWeb()
                .ready()
                .go(url)
    }

    var webViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

            super.onPageStarted(view, url, favicon)
        }

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
        }

        @SuppressLint("NewApi")
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return if (isAddToken) {
                view?.loadUrl(request?.url.toString() + "?token=" + SharedUtil.get().getString("token"))
                false
            } else {
                super.shouldOverrideUrlLoading(view, request)
            }
        }
    }


    private val mSearchChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Once progress passes 80 percent, the loading indicator is hidden. This call repeats
            // on every later progress update for the page.
            if (newProgress > 80) {
                bHideLoading()
            }
        }
    }

    override fun onDestroy() {
        // Releases the AgentWeb before the activity runs its own teardown.
        agentWeb.destroy()
        super.onDestroy()
    }

    override fun initViewId(): Int = R.layout.act_ai_writing

    // value.toString() turns null into the text "null", which is then encoded like any other
    // value.
    private fun enc(value: Any?): String = Uri.encode(value.toString())
}
