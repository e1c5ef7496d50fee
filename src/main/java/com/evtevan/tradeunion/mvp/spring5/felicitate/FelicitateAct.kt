/*
 * Shows the New-Year greeting passed as the SpringGreetings "springGreetings" in the intent's
 * "bundle" extra: its title, its HTML content in a web view and, when it has a video, the cover,
 * which plays the video in PlayAct the way the home page's video block does.
 */
package com.evtevan.tradeunion.mvp.spring5.felicitate

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import com.bumptech.glide.Glide
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.SpringGreetings
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.spring5.play.PlayAct
import com.evtevan.tradeunion.utils.tools.StringUtil
import kotlinx.android.synthetic.main.act_felicitate.*

class FelicitateAct : BaseMvpActivity<IFelicitateView, FelicitatePresenter>(), IFelicitateView {

    // This is set in init before any click can read it. Reading it before init throws
    // UninitializedPropertyAccessException.
    lateinit var greetings: SpringGreetings

    override fun initPresenter() = FelicitatePresenter(this)

    override fun initViewId() = R.layout.act_felicitate

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        ivBack.setOnClickListener {
            finish()
        }
        // The screen fails to start if the "bundle" extra is missing, or if "springGreetings" is
        // absent or not a SpringGreetings. The !! or the cast then throws.
        greetings = intent.getBundleExtra("bundle")!!.getSerializable("springGreetings") as SpringGreetings
        tvTitle.text = greetings.title

        webView.settings.defaultTextEncodingName = "utf-8"
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // The background is fully transparent, so the layout's own background shows behind the
        // HTML.
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0))
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // With a null base URL, relative links and image paths in content have no site to resolve
        // against.
        webView.loadDataWithBaseURL(null, greetings.content, "text/html", "utf-8", null)

        // An empty videoUrl hides the whole video block, cover included.
        if (StringUtil.isEmpty(greetings.videoUrl)) {
            rlVideo.visibility = View.GONE
        } else {
            rlVideo.visibility = View.VISIBLE
            // If the cover fails to load, the gray_3 colour is shown in its place.
            Glide.with(activity).load(greetings.coverImage).error(R.color.gray_3).into(rivVideo)
            rlVideo.setOnClickListener {
                // Each click builds a new Video from greetings. The id is converted with toInt()
                // to fill Video's integer id.
                val video = Video()
                video.id = greetings.id.toInt()
                video.title = greetings.title
                video.videoUrl = greetings.videoUrl
                video.videoCoverImg = greetings.coverImage
                val bundle = Bundle()
                bundle.putInt("type", 0)
                bundle.putSerializable("videoList", arrayListOf(video))
                openActivity(PlayAct::class.java, bundle)
            }
        }
    }
}
