/*
 * Shows one news item. It reads newsId and type from the launching intent's "bundle" extra, asks
 * the presenter for the item on every onStart, and when onSetNews returns the item it fills the
 * header and loads the article body into a WebView by URL. The type field chooses between two
 * parallel sets of presenter calls and base URLs, with type 1 using the ZC ones. Like and collect
 * clicks check login and optional real-name rules, lock the button and send the toggle; the
 * presenter answers through onNewsLike or onNewsCollect, which flip the local state.
 */
package com.evtevan.tradeunion.mvp.unione.news_detail

import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.News
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.dialog.SharePopup
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.utils.app.AppUtil
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.MyLogUtils
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.tools.ThreadPoolUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.act_unione_newsdetail.*

import org.greenrobot.eventbus.EventBus

/**
 * 新闻详情页
 */
class NewsDetailAct : BaseMvpActivity<INewsDetailView, NewsDetailPresenter>(), INewsDetailView {

    /**
     * Set only in onSetNews; the click handlers and share read it, so they rely on the item having
     * loaded first.
     */
    lateinit var news: News
    var newsId = 0

    var type = 0// 1 时使用 ZC 新闻接口

    override fun initPresenter(): NewsDetailPresenter {
        return NewsDetailPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        ivRight.setImageResource(R.mipmap.unione_share_news)
        tvTitle.text = "详情"
        onClick()
        // Global feature flags can hide share and like; for type 1 the block below replaces the
        // like visibility with its own flag and always hides share.
        if(!MyConstant.functionConfig.guildCloudForwardOpen){
            ivRight.visibility = View.GONE
        }
        if(!MyConstant.functionConfig.guildCloudLikedOpen){
            llPraise.visibility = View.GONE
        }
        // The "bundle" extra must exist (the !! throws otherwise); a missing newsId reads as 0,
        // and a missing type defaults to 0, the non-ZC path.
        newsId = intent.getBundleExtra("bundle")!!.getInt("newsId")
        type = intent.getBundleExtra("bundle")!!.getInt("type", 0)
        if (type == 1 ){
            if(MyConstant.functionConfig.channelNewsLikedOpen){
                llPraise.visibility = View.VISIBLE
            }else{
                llPraise.visibility = View.GONE
            }
            ivRight.visibility = View.GONE
        }

    }

    /**
     * Fetching here rather than in init reloads the item each time the screen returns to the
     * front, e.g. after CheckNameAct, so the real-name check in onSetNews runs again.
     */
    override fun onStart() {
        super.onStart()
        if (type == 1 )
            presenter.newsById1(newsId)
        else
            presenter.newsById(newsId)
    }

    override fun onSetNews(news: News) {
        this.news = news
        tvNewsTitle.text = news.newsTitle
        tvTime.text = news.createTime
        tvPraise.text = news.likeNum.toString()
        webView.settings.defaultTextEncodingName = "utf-8"
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0))
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY


        // A missing token gives an empty string, so the page URL still gets an empty token
        // parameter.
        val token = SharedUtil.get().getString("token", "")
        val isRealName = if(MyConstant.myInfo.realStatus =="yishiming") "1" else "0"
        // Example: id 7, token "abc", verified user gives base URL +
        // "id=7&token=abc&isRealName=1"; the log line below keeps only base URL + "id=7".
        val url =
            if (type == 1)
                RequestURL.baseNewsZCUrl + "id=" + news.id + "&token=" + token + "&isRealName=" + isRealName
            else RequestURL.baseNewsUrl + "id=" + news.id + "&token=" + token + "&isRealName=" + isRealName

        // 日志中不输出 token
        MyLogUtils.i("新闻地址：", url.substringBefore("&token="))
        // When reading needs real-name verification and the user lacks it, the page is not loaded;
        // the popup either opens CheckNameAct (label 1) or closes this screen.
        if(MyConstant.functionConfig.guildCloudNeedRealName && MyConstant.myInfo.realStatus !="yishiming"){
            MyPopup(activity, object : IPopupDismiss {
                override fun onDismiss(label: Int) {
                    if (label == 1) {
                        openActivity(CheckNameAct::class.java)
                    }else{
                        finish()
                    }
                }
            }).show("阅读新闻需要实名认证", "稍后认证", "立即认证", 1, true)
        }else{
            webView.loadUrl(url)
        }
        // Only "1" switches an icon on; any other value leaves the icon as it is.
        if (news.isCollect == "1")
            ivCollect.setImageResource(R.mipmap.unione_collect_on)
        if (news.isLike == "1")
            ivPraise.setImageResource(R.mipmap.unione_praise_on)

    }

    /**
     * operType is the value that was sent: "0" meant add, so the item is now collected; any other
     * value means it was removed. Re-enabling the button here ends the lock set in the click
     * handler.
     */
    override fun onNewsCollect(operType: String) {
        llCollect.isClickable = true
        if (operType == "0") {
            news.isCollect = "1"
            ivCollect.setImageResource(R.mipmap.unione_collect_on)
        } else {
            news.isCollect = "0"
            ivCollect.setImageResource(R.mipmap.unione_collect_off)
        }
    }

    /**
     * Example: likeNum 5 and operType "0" give isLike "1" and likeNum 6, and for newsId 42 the
     * posted event is "newsLike|42|6".
     */
    override fun onNewsLike(operType: String) {
        llPraise.isClickable = true
        if (operType == "0") {
            news.isLike = "1"
            ivPraise.setImageResource(R.mipmap.unione_praise_on)
            news.likeNum++
        } else {
            news.isLike = "0"
            ivPraise.setImageResource(R.mipmap.unione_praise_off)
            news.likeNum--
        }
        tvPraise.text = news.likeNum.toString()
        // 通知订阅者同步点赞数
        EventBus.getDefault().post("newsLike|$newsId|${news.likeNum}")
    }


    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
        // The share popup reports which target was picked, and share(type) does the sending.
        ivRight.setOnClickListener {
            SharePopup(activity, object : SharePopup.IShare {
                override fun onShare(type: Int) {
                    share(type)
                }
            }).show(0)
        }
        // Logged-out users (empty token) go to LoginAct; otherwise a real-name rule may show a
        // popup, and closing it without label 1 does nothing.
        llPraise.setOnClickListener {
            if (StringUtil.isEmpty(SharedUtil.get().getString("token", ""))) {
                openActivity(LoginAct::class.java)
            } else {
                if(MyConstant.functionConfig.likedNeedRealName && MyConstant.myInfo.realStatus!="yishiming"){
                    MyPopup(activity, object : IPopupDismiss {
                        override fun onDismiss(label: Int) {
                            if (label == 1) {
                                openActivity(CheckNameAct::class.java)
                            }
                        }
                    }).show("新闻点赞需要实名认证", "稍后认证", "立即认证", 1)
                }else {
                    if (!::news.isInitialized) return@setOnClickListener
                    // Stays disabled until onNewsLike runs, so repeated taps cannot send
                    // overlapping toggles.
                    llPraise.isClickable = false
                    // Sends "0" to like when not liked yet, and "1" to unlike for any other stored
                    // value.
                    val operType = if (news.isLike == "0") "0" else "1"
                    if (type == 1)
                        presenter.newsLike1(operType, news.id)
                    else
                        presenter.newsLike(operType, news.id)
                }
            }
        }
        llCollect.setOnClickListener {
            if (StringUtil.isEmpty(SharedUtil.get().getString("token", ""))) {
                openActivity(LoginAct::class.java)
            } else {
                if(MyConstant.functionConfig.collectionNeedRealName && MyConstant.myInfo.realStatus!="yishiming"){
                    MyPopup(activity, object : IPopupDismiss {
                        override fun onDismiss(label: Int) {
                            if (label == 1) {
                                openActivity(CheckNameAct::class.java)
                            }
                        }
                    }).show("收藏新闻需要实名认证", "稍后认证", "立即认证", 1)
                }else {
                    if (!::news.isInitialized) return@setOnClickListener
                    // Same lock and toggle scheme as the like button, released in onNewsCollect.
                    llCollect.isClickable = false
                    val operType = if (news.isCollect == "0") "0" else "1"
                    if (type == 1)
                        presenter.newsCollect1(operType, news.id)
                    else
                        presenter.newsCollect(operType, news.id)
                }
            }
        }
    }

    /**
     * type is the popup's choice (0 for a chat, anything else for the timeline) and shadows the
     * activity's type field; the URL branch below uses this.type, while the scene branch uses the
     * parameter.
     */
    fun share(type: Int) {

        ThreadPoolUtils.execute(Runnable {
            try {

                // submit().get() blocks until Glide delivers the bitmap, which is why this runs on
                // the thread pool; with no imgUrl the bundled app image is used, otherwise imgUrl
                // plus the shared suffix.
                val bitmap = if (StringUtil.isEmpty(news.imgUrl)) {
                    Glide.with(activity).asBitmap().load(R.mipmap.gonghuiyun).submit().get()
                } else {
                    Glide.with(activity).asBitmap().load(news.imgUrl+MyConstant.sharePicSuffix).submit().get()
                }
                val bs = AppUtil.bmpToByteArray(bitmap)
                // The WeChat API object and the message are built back on the main thread once the
                // thumbnail bytes are ready.
                runOnUiThread {
                    // 通过WXAPIFactory工厂，获取IWXAPI的实例
                    MyConstant.wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")

                    // 将应用的appId注册到微信
                    MyConstant.wxapi?.registerApp("YOUR_WX_APP_ID")

                    // 初始化一个WXWebpageObject对象
                    val webpage = WXWebpageObject()
                    // 设置分享的网页地址
                    if (this.type == 1)
                        // The shared link carries only the id, without the token and real-name
                        // flag that the in-app page URL adds.
                        webpage.webpageUrl = RequestURL.baseNewsZCUrl + "id=" + news.id
                    else
                        webpage.webpageUrl = RequestURL.baseNewsUrl + "id=" + news.id

                    // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                    val msg = WXMediaMessage(webpage)
                    msg.title = "工会云 "
                    msg.description = news.newsTitle


                    msg.thumbData = bs
                    // 构造一个Req
                    val req = SendMessageToWX.Req()
                    // The timestamp makes each request's transaction string distinct.
                    req.transaction = "webpage" + System.currentTimeMillis()
                    req.message = msg

                    if (type == 0) {
                        //好友
                        req.scene = SendMessageToWX.Req.WXSceneSession
                    } else {
                        //朋友圈
                        req.scene = SendMessageToWX.Req.WXSceneTimeline
                    }

                    // Stored globally so code that handles the WeChat response can tell this
                    // request was a share.
                    MyConstant.wxType = 2 //分享标志
                    MyConstant.wxapi?.registerApp("YOUR_WX_APP_ID")
                    MyConstant.wxapi?.sendReq(req)
                }
            }catch (e:Exception){
                // Any failure, such as the image load, is only logged, and no share is sent.
                e.printStackTrace()
            }

        })


    }

    /**
     * The base activity inflates this layout, and the synthetic view references used above come
     * from it.
     */
    override fun initViewId(): Int {
        return R.layout.act_unione_newsdetail
    }

}
