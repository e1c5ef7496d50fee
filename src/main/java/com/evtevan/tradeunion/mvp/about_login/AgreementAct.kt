/*
 * Shows either a bundled agreement page or a caller-supplied web page in a WebView, chosen by the
 * "jumpType" int in the intent's "bundle" extra. Types 0 and 1 load local asset HTML with fixed
 * titles. Type 2 takes the title and url from the same bundle and appends the stored token to the
 * url as a query parameter.
 */
package com.evtevan.tradeunion.mvp.about_login

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import com.aliyun.svideo.editor.network.RequestManager
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import kotlinx.android.synthetic.main.act_login_agreement.*

class AgreementAct : BaseActivity() {
    override fun initViewId(): Int {
        return R.layout.act_login_agreement
    }

    /**
     * 初始化
     */
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        ivBack.setOnClickListener { finish() }
        webView.getSettings().setDefaultTextEncodingName("utf-8")
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0))
        // The launching intent must carry a "bundle" extra or the !! throws. A missing jumpType
        // counts as 0. Any value other than 0, 1 or 2 loads no page.
        val type = intent.getBundleExtra("bundle")!!.getInt("jumpType", 0)
        when (type) {
            0 -> {//用户协议
                tvTitle.text = "用户协议"
                webView.loadUrl("file:///android_asset/user_agreement.html")
            }
            1 -> {//隐私协议
                tvTitle.text = "隐私协议"
                webView.loadUrl("file:///android_asset/privacy_policy.html")
            }
            2 -> {//外部传入的标题和网址
                var title = intent.getBundleExtra("bundle")!!.getString("title")
                val url = intent.getBundleExtra("bundle")!!.getString("url")
                val urlss =
                    url + "?token=" + RequestManager.getInstance().getSherString("token")
                Log.d("ygf", "===$url")
                tvTitle.text = title
                webView.loadUrl(urlss)
            }
        }
    }
}
