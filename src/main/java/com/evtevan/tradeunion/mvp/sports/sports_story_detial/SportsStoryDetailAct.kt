/*
 * Shows one sports story passed in the intent's "bundle" extra: its "title" and "time" as text,
 * and its "html" body in a web view. Nothing is loaded over the network.
 */
package com.evtevan.tradeunion.mvp.sports.sports_story_detial

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import kotlinx.android.synthetic.main.act_sports_story_detail.*

class SportsStoryDetailAct : BaseMvpActivity<ISportsStoryDetailView, SportsStoryDetailPresenter>(), ISportsStoryDetailView {

    override fun initPresenter() = SportsStoryDetailPresenter(this)

    override fun initViewId() = R.layout.act_sports_story_detail

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        ivBack.setOnClickListener {
            finish()
        }
        val bundle = intent.getBundleExtra("bundle")!!
        tvTitle.text = bundle.getString("title", "")
        tvTime.text = bundle.getString("time", "")
        webView.settings.defaultTextEncodingName = "utf-8"
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0))
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        webView.loadDataWithBaseURL(null, bundle.getString("html", ""), "text/html", "utf-8", null)
    }
}
