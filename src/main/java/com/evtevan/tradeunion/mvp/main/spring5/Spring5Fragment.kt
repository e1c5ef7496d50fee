/*
 * Drives a festival-themed home screen: init sizes the status-bar spacer, wires the click
 * handlers, builds one RecyclerView adapter per section and then asks the presenter for every
 * section's data. The presenter answers through the ISpring5View callbacks, which fill the
 * adapters and show or hide whole sections by time windows from SpringHome or
 * MyConstant.functionConfig. The same nine presenter loads run again on pull-to-refresh and on the
 * "modifySevice" EventBus string, while other event strings change like, follow and news counts in
 * place. Screens are opened through openActivity(String), which needs a login token, and through
 * checkRealName, which checks real-name status.
 */
package com.evtevan.tradeunion.mvp.main.spring5

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.BannerInfo
import com.evtevan.tradeunion.bean.Circle
import com.evtevan.tradeunion.bean.HomeFunction
import com.evtevan.tradeunion.bean.News
import com.evtevan.tradeunion.bean.Posts
import com.evtevan.tradeunion.bean.Spring5Dynamic
import com.evtevan.tradeunion.bean.SpringHome
import com.evtevan.tradeunion.bean.SpringHomeVideo
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.basemvp.BaseMVPFragment
import com.evtevan.tradeunion.mvp.circle.circle_home.CircleHomeAct
import com.evtevan.tradeunion.mvp.function.fjfd.FJFDAct
import com.evtevan.tradeunion.mvp.function.hyfl.hyfl_home.HYFLHomeAct
import com.evtevan.tradeunion.mvp.function.minvideo.MinVideoAct
import com.evtevan.tradeunion.mvp.function.online.classroom.ClassroomAct
import com.evtevan.tradeunion.mvp.function.online.dttpdc.DTTPDCAct
import com.evtevan.tradeunion.mvp.function.online.enroll.EnrollAct
import com.evtevan.tradeunion.mvp.function.zcfg.ZCFGAct
import com.evtevan.tradeunion.mvp.home.game.GameAct
import com.evtevan.tradeunion.mvp.home.luck.LuckAct
import com.evtevan.tradeunion.mvp.home.news.HomeNewsAct
import com.evtevan.tradeunion.mvp.home.search.SearchAct
import com.evtevan.tradeunion.mvp.htmlnew.HtmlPageAct1
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.mvp.mine.integral.IntegralAct
import com.evtevan.tradeunion.mvp.notice.notice_home.NoticeHomeAct
import com.evtevan.tradeunion.mvp.spring.SpringHtmlPageAct
import com.evtevan.tradeunion.mvp.spring5.archives.ArchivesAct
import com.evtevan.tradeunion.mvp.spring5.couplets.CoupletsAct
import com.evtevan.tradeunion.mvp.spring5.dynamics.DynamicsAct
import com.evtevan.tradeunion.mvp.spring5.felicitate.FelicitateAct
import com.evtevan.tradeunion.mvp.spring5.play.PlayAct
import com.evtevan.tradeunion.mvp.spring5.program.ProgramAct
import com.evtevan.tradeunion.mvp.spring5.trivia.TriviaAct
import com.evtevan.tradeunion.mvp.unione.news_detail.NewsDetailAct
import com.evtevan.tradeunion.mvp.walk.step_ranking.StepRankingAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.AESUtils
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.evtevan.tradeunion.utils.view.RecyclerViewSlidingBar
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.stx.xhb.xbanner.XBanner

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The presenter comes from initPresenter and is used through the base class's presenter property;
 * each ISpring5View override below is a callback that replaces one section's data or visibility.
 */
class Spring5Fragment : BaseMVPFragment<ISpring5View,Spring5Presenter>(), ISpring5View {

    /**
     * Counts only the first two onResume calls; once it reaches 2 it stops growing, and the
     * empty-list retry in onResume no longer runs.
     */
    var isFirst: Int = 0              // 记录onResume执行次数

    /**
     * Assigned in initCircleAdapter; onResume reads its data, so init must have run before the
     * first resume.
     */
    lateinit var circleAdapter: BaseQuickAdapter<Circle, BaseViewHolder>
    lateinit var functionAdapter: BaseQuickAdapter<HomeFunction, BaseViewHolder>
    /**
     * Assigned in initDynamicAdapter and replaced in full by setDynamic.
     */
    lateinit var dynamicAdapter: BaseQuickAdapter<Spring5Dynamic, BaseViewHolder>
    /**
     * Assigned in initVideoAdapter; the praise and follow events change its items in place.
     */
    lateinit var videoAdapter: BaseQuickAdapter<Video, BaseViewHolder>
    /**
     * Assigned in initNewsAdapter; the newsLike event writes absolute like counts into its items.
     */
    lateinit var newsAdapter: BaseQuickAdapter<News, BaseViewHolder>

    /**
     * Cast from the host activity in init, so this fragment only works inside MainAct; the
     * hot-video header uses it to call toVideo.
     */
    lateinit var mainAct: MainAct  // 用来切换内容的

    /**
     * Posts list under the circle section; setPostData replaces it and likedUpdate redraws all of
     * it.
     */
    lateinit var postsAdapter: BaseQuickAdapter<Posts, BaseViewHolder>

    /**
     * Three-column grid whose items can be clicked only while the current time falls inside that
     * item's own start/close window.
     */
    lateinit var springAdapter: BaseQuickAdapter<Video, BaseViewHolder>
    lateinit var programAdapter: BaseQuickAdapter<Video, BaseViewHolder>

    /**
     * The active app-area video config picked by setSpringHome, or null when no config is inside
     * its window; the rlVideo click reads it at click time.
     */
    var springHomeVideo: SpringHomeVideo?=null

    /**
     * Starts as an empty SpringHome so there is an object to read before the first server reply;
     * setSpringHome replaces it.
     */
    var homeInfo = SpringHome()

    /**
     * This pairs with the unregister in onDestroy; EventBus throws if the same subscriber is
     * registered twice without unregistering in between.
     */
    override fun init(savedInstanceState: Bundle?, view: View) {
        EventBus.getDefault().register(this)

        // 标题栏占位图片
        val params = requireView().findViewById<View>(R.id.vStateBar).layoutParams as LinearLayout.LayoutParams
        params.height = statusBarHeight
        requireView().findViewById<View>(R.id.vStateBar).layoutParams = params

        // The unread dot starts hidden and is shown only by showView or onSetNoitceCount after the
        // message checks.
        requireView().findViewById<RoundedImageView>(R.id.vNotice).visibility = View.INVISIBLE
        mainAct = activity as MainAct
        // Listeners are attached once and read homeInfo and springHomeVideo when clicked, so later
        // data updates take effect without attaching them again.
        onClick()

        // 功能圈
        initFunctionAdapter()
        // 春晚节目
        initProgramAdapter()
        // 视频轮播
        initSpringAdapter()
        // 热门视频
        initVideoAdapter()
        // 活动动态
        initDynamicAdapter()
        // 热点资讯
        initNewsAdapter()
        // 云上圈子
        initCircleAdapter()
        // Every adapter must exist before the loads below, because their callbacks call setNewData
        // on them.
        initPostsAdapter()

        // The same nine loads, in this order, also run from the refresh listener and the
        // modifySevice event, so keep the three lists in step; getPost goes last, and its callback
        // stops the refresh animation.
        presenter.newYearActivity()
        // 视频轮播
        presenter.springVideo()
        // 春晚节目
        presenter.videoProgram()
        // 节目趣闻
        presenter.videoProgramTidbits()
        // 活动动态
        presenter.getDynamic()
        // 热门视频
        presenter.getVideo()
        // 热点资讯
        presenter.getHomeNews()
        // 云上圈子
        presenter.getCircle()
        presenter.getPost()
    }

    override fun onResume() {
        // On the first two resumes, circle and post loads are retried if either list is still
        // empty, which covers a first load that failed or returned nothing; for example, empty
        // posts on resume one trigger both calls, and from the third resume on nothing is retried.
        if (isFirst < 2) {
            if (ArrayUtil.isEmpty(circleAdapter.data) || ArrayUtil.isEmpty(postsAdapter.data)) {
                presenter.getCircle()
                presenter.getPost()
            }
            isFirst++
        }
        // Hides the unread dot on every resume; the message checks below turn it back on when
        // there is something to show, and without a token it stays hidden.
        requireView().findViewById<RoundedImageView>(R.id.vNotice).visibility = View.GONE
        if (!StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
            presenter.newMessage()
            presenter.systemMessage()
        }
        super.onResume()
    }

    /**
     * 处理点赞、关注及刷新事件
     */
    @Subscribe
    fun onGetEventBus(event: String) {
        // 视频点赞
        if (event.contains("praise")) {
            // The format is praise|videoId|flag, with flag "1" meaning liked; for praise|42|1 a
            // matching video with likedCount 10 becomes liked with 11, and praise|42|0 would drop
            // it to 9. A non-numeric id or fewer than three parts throws.
            val splitString = event.split("\\|".toRegex()).toTypedArray()
            val videoId = splitString[1].toInt()
            val isLike = splitString[2] == "1"

            videoAdapter.data.forEach {
                if (it.id == videoId) {
                    it.myAlreadyLiked = isLike
                    // The pre-increment both changes the field and returns the new value, which is
                    // assigned back, so the count moves by exactly one.
                    it.likedCount = if (isLike) {  // 点赞
                        ++it.likedCount
                    } else {
                        --it.likedCount
                    }
                }
            }
        }
        // 关注
        if (event.contains("follow")) {
            // The format is follow|userId; every video by that user is marked as followed, and
            // this handler has no unfollow path.
            val splitString = event.split("\\|".toRegex()).toTypedArray()
            val userId = splitString[1].toInt()
            videoAdapter.data.forEach {
                if (it.userId == userId) {
                    it.myAlreadyFollow = true
                }
            }
        }
        // 新闻点赞
        if (event.contains("newsLike")) {

            // The format is newsLike|newsId|count, and the count is absolute: newsLike|7|25 sets
            // news 7 to 25 likes and redraws only that row through notifyItemChanged.
            val splitString = event.split("\\|".toRegex()).toTypedArray()
            val newsId = splitString[1].toInt()
            val likeNum = splitString[2].toInt()

            newsAdapter.data.forEachIndexed { i,  it ->
                if (it.id == newsId) {
                    it.likeNum = likeNum
                    newsAdapter.notifyItemChanged(i)
                }
            }
        }

        // This is an exact match, unlike the contains checks around it, and it reloads every
        // section just as init does.
        if(event=="modifySevice"){
            presenter.newYearActivity()
            // 视频轮播
            presenter.springVideo()
            // 春晚节目
            presenter.videoProgram()
            // 节目趣闻
            presenter.videoProgramTidbits()
            // 活动动态
            presenter.getDynamic()
            // 热门视频
            presenter.getVideo()
            // 热点资讯
            presenter.getHomeNews()
            // 云上圈子
            presenter.getCircle()
            presenter.getPost()
        }
        // 云上圈子
        if (event.contains("updateCircle")) {
            // Only the post list is fetched again; the circle list is left as it is.
            presenter.getPost()
        }
    }

    override fun setSpringHome(springHome: SpringHome) {
        // Both windows below compare this single now value against inclusive begin/end bounds
        // parsed with PATTERN_YMDHMS.
        val now=System.currentTimeMillis()
        homeInfo=springHome

        if(!ArrayUtil.isEmpty(homeInfo.congratulatoryMessage)){
            // Only the first greeting counts, and this method only ever sets tvHeci to VISIBLE.
            val greetings=homeInfo.congratulatoryMessage.first()
            val start= DateUtils.getTimestamp(greetings.beginTime, DateUtils.PATTERN_YMDHMS)
            val end= DateUtils.getTimestamp(greetings.endTime, DateUtils.PATTERN_YMDHMS)
            if(start<=now&&now<=end){
                requireView().findViewById<TextView>(R.id.tvHeci).visibility=View.VISIBLE
            }
        }

        // Cleared first so a config from an earlier reply does not survive when no config is
        // active now.
        springHomeVideo=null

        // Keeps configs with displayArea "app" and status "kaiqi"; when several are inside their
        // window the loop keeps the last one, so active configs A then B leave B.
        homeInfo.videoConfigs.filter { it.displayArea=="app"&&it.status=="kaiqi"}.forEach {
            val start= DateUtils.getTimestamp(it.beginTime,DateUtils.PATTERN_YMDHMS)
            val end= DateUtils.getTimestamp(it.endTime,DateUtils.PATTERN_YMDHMS)
            if(start<=now&&now<=end){
                springHomeVideo=it
            }
        }

        // With no active config the whole rlVideo block is hidden; otherwise its cover loads,
        // falling back to a gray color on error.
        if(springHomeVideo!=null){
            requireView().findViewById<RelativeLayout>(R.id.rlVideo).visibility=View.VISIBLE
            Glide.with(activity!!).load(springHomeVideo!!.coverImage)
                .error(R.color.gray_3)
                .into(requireView().findViewById<RoundedImageView>(R.id.rivVideo))
        }else{
            requireView().findViewById<RelativeLayout>(R.id.rlVideo).visibility=View.GONE
        }


    }

    override fun setSpring(springList:List<Video>){
        // Replaces the grid data; each item decides when it is bound whether it is live.
        springAdapter.setNewData(springList)
    }

    override fun setProgram(programList: List<Video>) {

        val now=System.currentTimeMillis()
        // Visibility depends on the global function config, not on the list, so an empty list
        // inside the window still shows the header; both bounds are inclusive.
        val start= DateUtils.getTimestamp(MyConstant.functionConfig.homePageProgramShowTime, DateUtils.PATTERN_YMDHMS)
        val end= DateUtils.getTimestamp(MyConstant.functionConfig.homePageProgramCloseTime, DateUtils.PATTERN_YMDHMS)

        requireView().findViewById<LinearLayout>(R.id.llJmzb).visibility=if(start<=now&&now<=end) View.VISIBLE else View.GONE

        // The data is set whether or not the section is shown.
        programAdapter.setNewData(programList)
    }

    override fun setTrivia(triviaList: List<Video>) {

        val now=System.currentTimeMillis()
        // Same inclusive window check as setProgram, using the gags show and close times from
        // functionConfig.
        val start= DateUtils.getTimestamp(MyConstant.functionConfig.homePageProgramGagsShowTime, DateUtils.PATTERN_YMDHMS)
        val end= DateUtils.getTimestamp(MyConstant.functionConfig.homePageProgramGagsCloseTime, DateUtils.PATTERN_YMDHMS)

        requireView().findViewById<LinearLayout>(R.id.llJchx).visibility=if(start<=now&&now<=end) View.VISIBLE else View.GONE

        // 轮播图
        requireView().findViewById<XBanner>(R.id.banner).loadImage { banner: XBanner, `object`: Any, view: View, i: Int ->
            val imageView: RoundedImageView = view.findViewById(R.id.riv)
            val ivBgView:RoundedImageView=view.findViewById(R.id.rivBg)
            val textView: TextView = view.findViewById(com.dalrevex.qzapp.R.id.tvTitle)
            val llMain=view.findViewById<TextView>(R.id.tvMore)
            // Guards against a banner position past the end of triviaList; pages at such positions
            // are left unbound.
            if (triviaList.size > i) {
                val url= triviaList[i].videoCoverImg
                // 轮播图片
                Glide.with(activity!!).load(url).into(imageView)

                textView.text = triviaList[i].title

                // The tvMore click opens PlayAct with the whole list and the tapped index under
                // the key "positon", with type 1 and pageNum 1.
                llMain.setOnClickListener {
                    val bundle=Bundle()
                    bundle.putInt("type",1)
                    bundle.putSerializable("videoList",ArrayList(triviaList))
                    bundle.putInt("pageNum",1)
                    bundle.putInt("positon",i)
                    openActivity(PlayAct::class.java,bundle)
                }
            }
        }
        // BannerInfo entries are built in list order, so banner position i matches triviaList[i]
        // in the loadImage callback above.
        val bannerInfoList: MutableList<BannerInfo> = ArrayList()
        for (trivia in triviaList) {
            val bannerInfo = BannerInfo()
            bannerInfo.imgUrl = trivia.videoCoverImg
            bannerInfo.tittle = trivia.title
            bannerInfoList.add(bannerInfo)
        }

        // Pages are bound through the loader registered above.
        requireView().findViewById<XBanner>(R.id.banner).setBannerData(R.layout.spring5_home_trivia_banner, bannerInfoList)
    }

    override fun setDynamic(dynamicList:List<Spring5Dynamic>){
        // This callback has no visibility toggle; an empty list just empties the section.
        dynamicAdapter.setNewData(dynamicList)
    }

    override fun setVideo(videoList: List<Video>) {
        // An empty reply hides the whole section and leaves the previous adapter data untouched;
        // only a non-empty reply replaces it.
        if (ArrayUtil.isEmpty(videoList)) {
            requireView().findViewById<LinearLayout>(R.id.llVideo).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llVideo).visibility = View.VISIBLE
            videoAdapter.setNewData(videoList)

        }
    }

    override fun setNews(newsList: List<News>) {
        // Same rule as setVideo: an empty reply hides llNews without clearing the old items.
        if (ArrayUtil.isEmpty(newsList)) {
            requireView().findViewById<LinearLayout>(R.id.llNews).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llNews).visibility = View.VISIBLE
            newsAdapter.setNewData(newsList)
        }
    }

    override fun setCircleData(circleList: MutableList<Circle>) {
        // Circle data has no visibility toggle; onResume retries the load while this list is
        // empty.
        circleAdapter.setNewData(circleList)
    }

    override fun setPostData(posts: MutableList<Posts>) {
        // Posts come last in every load round, so this is where both the pull-to-refresh and
        // load-more indicators are stopped.
        postsAdapter.setNewData(posts)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }

    override fun likedUpdate() {
        // Redraws every post row after a like changes, because the changed row is not identified.
        postsAdapter.notifyDataSetChanged()
    }

    override fun showView(type: Int) {
        // Types 0, 1 and 2 all show the dot; any other value changes nothing.
        when (type) {
            0 -> {
                requireView().findViewById<RoundedImageView>(R.id.vNotice).visibility = View.VISIBLE
            }
            1 -> {
                requireView().findViewById<RoundedImageView>(R.id.vNotice).visibility = View.VISIBLE
            }
            2 -> {
                requireView().findViewById<RoundedImageView>(R.id.vNotice).visibility = View.VISIBLE
            }
        }
    }

    override fun onSetNoitceCount(num: Int) {
        // Only ever shows the dot; zero or negative counts leave it as onResume set it.
        if (num > 0) {
            requireView().findViewById<RoundedImageView>(R.id.vNotice).visibility = View.VISIBLE
        }
    }

    /**
     * 设置个人积分信息
     */
    fun setIntegral() {
        if (view == null) return
        // Without a token the score reads "--"; otherwise it shows the integral stored on
        // MyConstant.myInfo.
        if (StringUtil.isEmpty(SharedUtil.get().getString("token", ""))) {
            requireView().findViewById<TextView>(R.id.tvIntegral).text = "--"
        } else {
            requireView().findViewById<TextView>(R.id.tvIntegral).text = MyConstant.myInfo.integral.toString()
        }
    }

    /**
     * 设置点击事件
     */
    fun onClick() {
        // Pull-to-refresh repeats the init loads; the spinner stops in setPostData.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            presenter.newYearActivity()
            // 视频轮播
            presenter.springVideo()
            // 春晚节目
            presenter.videoProgram()
            // 节目趣闻
            presenter.videoProgramTidbits()
            // 活动动态
            presenter.getDynamic()
            // 热门视频
            presenter.getVideo()
            // 热点资讯
            presenter.getHomeNews()
            // 云上圈子
            presenter.getCircle()
            presenter.getPost()
        }
        // 通知
        requireView().findViewById<LinearLayout>(R.id.llNotice).setOnClickListener {
            // Real-name status is checked here and again inside openActivity("通知"), and the login
            // check happens only in that second step, so an account without real-name status sees
            // the prompt before any login check.
            if (checkRealName()) {
                openActivity("通知")
            }
        }
        requireView().findViewById<LinearLayout>(R.id.llSearch).setOnClickListener {
            // Search opens with no login or real-name check.
            openActivity(SearchAct::class.java)
        }

        // 贺词
        requireView().findViewById<TextView>(R.id.tvHeci).setOnClickListener {
            if(checkRealName()) {
                val bundle = Bundle()
                // Reads the first greeting when clicked; this relies on tvHeci being shown only
                // when congratulatoryMessage is non-empty, because first() throws on an empty
                // list.
                bundle.putSerializable("springGreetings", homeInfo.congratulatoryMessage.first())
                openActivity(FelicitateAct::class.java,bundle)
            }
        }

        // 视频轮播
        requireView().findViewById<RelativeLayout>(R.id.rlVideo).setOnClickListener {
            if(checkRealName()) {
                if (springHomeVideo != null) {
                    // showType picks the target: "zhibotiaozhuan" opens the config url as a web
                    // page, "shipinbofang" wraps it in a one-item Video list for PlayAct with type
                    // 0, and any other value does nothing.
                    if (springHomeVideo!!.showType == "zhibotiaozhuan") {
                        val bundle = Bundle()
                        bundle.putString("title", "2025示例网络春晚")
                        bundle.putString("url", springHomeVideo!!.url)
                        openActivity(SpringHtmlPageAct::class.java, bundle)
                    } else if (springHomeVideo!!.showType == "shipinbofang") {
                        // Only id, title, url and cover are copied, so PlayAct gets no counts or
                        // author data for this video.
                        val video = Video()
                        video.id = springHomeVideo!!.id
                        video.title = springHomeVideo!!.title
                        video.videoUrl = springHomeVideo!!.url
                        video.videoCoverImg = springHomeVideo!!.coverImage

                        val b = Bundle()
                        b.putInt("type", 0)
                        b.putSerializable("videoList", arrayListOf(video))
                        openActivity(PlayAct::class.java, b)
                    }
                } else {
                    // Reached only if the block is clicked while no config is active.
                    SmartToast.emotion().waiting("暂无视频信息")
                }
            }
        }

        // 楹联
        requireView().findViewById<ImageView>(R.id.ivChunlian).setOnClickListener {
            if(checkRealName()) {
                openActivity(CoupletsAct::class.java)
            }
        }

        // 春晚节目
        requireView().findViewById<LinearLayout>(R.id.llMoreJmzb).setOnClickListener {
            if(checkRealName()) {
                openActivity(ProgramAct::class.java)
            }
        }

        // 节目趣闻
        requireView().findViewById<LinearLayout>(R.id.llMoreJchx).setOnClickListener {
            if(checkRealName()) {
                openActivity(TriviaAct::class.java)
            }
        }

        // 活动动态
        requireView().findViewById<LinearLayout>(R.id.llMoreHddt).setOnClickListener {
            if(checkRealName()) {
                openActivity(DynamicsAct::class.java)
            }
        }

        // 热门视频
        requireView().findViewById<LinearLayout>(R.id.llHotVideo).setOnClickListener {
            // Hands off to the host activity's toVideo with 2 instead of opening a new screen,
            // with no login check.
            mainAct.toVideo(2)
        }

        requireView().findViewById<LinearLayout>(R.id.llMoreNews).setOnClickListener {
                // The news list opens without login or real-name checks.
                openActivity(HomeNewsAct::class.java)
        }

        // 云上圈子
        requireView().findViewById<LinearLayout>(R.id.llMoreCircle).setOnClickListener {
                // Goes through openActivity(String), so both the login and real-name checks apply.
                openActivity("圈子")
        }



    }

    // 视频轮播
    fun initSpringAdapter() {
        // Three-column grid; the decoration values set the spacing around its items.
        RecyManager.setGridBase(
            activity,
            requireView().findViewById(R.id.rcvSpring),
            3
        )
        // 设置内边距
        RecyManager.setItemDecoration(
            requireView().findViewById(R.id.rcvSpring),
            15,
            15,
            10,
            10
        )
        springAdapter =
            object : BaseQuickAdapter<Video, BaseViewHolder>(R.layout.spring5_item_home_spring,
                ArrayList<Video>() as MutableList<Video>) {

                protected override fun convert(helper: BaseViewHolder, item: Video) {

                    val ivCover:RoundedImageView= helper.getView<RoundedImageView>(R.id.riv)
                    // Liveness is judged once per bind against this item's startTime and
                    // closeTime; a row bound before its window opens stays locked until it is
                    // bound again.
                    val now=System.currentTimeMillis()
                    val start= DateUtils.getTimestamp(item.startTime, DateUtils.PATTERN_YMDHMS)
                    val end= DateUtils.getTimestamp(item.closeTime, DateUtils.PATTERN_YMDHMS)
                    val isLive=start<=now&&now<=end

                    if(isLive){
                        // scaleType is set in both branches because rows are recycled and would
                        // otherwise keep the previous row's mode.
                        ivCover.scaleType = ImageView.ScaleType.CENTER_CROP
                        Glide.with(activity!!).load(item.videoCoverImg)
                            .into(ivCover)
                    }else{
                        ivCover.scaleType = ImageView.ScaleType.FIT_XY
                        Glide.with(activity!!).load(R.mipmap.spring5_home_cjd_pic)
                            .into(ivCover)
                    }

                    helper.setText(com.dalrevex.qzapp.R.id.tvTitle, item.title)

                    val rlItem:RelativeLayout =helper.getView(R.id.rlItem)
                    // Uses the isLive value captured at bind time; clicks outside the window do
                    // nothing.
                    rlItem.setOnClickListener {
                        if(isLive){
                            val bundle=Bundle()
                            bundle.putSerializable("video",item)
                            openActivity(ArchivesAct::class.java,bundle)
                        }
                    }
                }
            }
        requireView().findViewById<RecyclerView>(R.id.rcvSpring).adapter = springAdapter
    }

    // 功能圈
    fun initFunctionAdapter() {
        // Fifteen fixed entries whose labels match branch names in openActivity(String); the 普惠服务
        // and 油田棋牌 branches have no entry in this list.
        var funList = ArrayList<HomeFunction>()
        funList.add(HomeFunction(R.mipmap.spring5_home_circle, "圈子", ""))
        funList.add(HomeFunction(R.mipmap.spring5_home_fagui, "政策法规", ""))
        funList.add(HomeFunction(R.mipmap.spring5_home_step, "地标徒步", ""))
        funList.add(HomeFunction(R.mipmap.spring5_home_fangdie, "反间防谍", ""))
        funList.add(HomeFunction(R.mipmap.spring5_home_choujiang, "活动抽奖", ""))
        funList.add(HomeFunction(R.mipmap.spring5_home_book, "电子书屋", ""))
        funList.add(HomeFunction(R.mipmap.spring5_home_integral, "积分中心", ""))
        funList.add(HomeFunction(R.mipmap.spring5_home_fuli, "会员福利", ""))
        funList.add(HomeFunction(R.mipmap.spring5_home_vippay, "会费缴纳", ""))

        funList.add(HomeFunction(R.mipmap.spring5_home_baoming, "在线报名", ""))
        funList.add(HomeFunction(R.mipmap.spring5_home_dati, "在线答题", ""))
        funList.add(HomeFunction(R.mipmap.spring5_home_toupiao, "在线投票", ""))
        funList.add(HomeFunction(R.mipmap.spring5_home_ketang, "在线课堂", ""))
        funList.add(HomeFunction(R.mipmap.spring5_home_weishi, "微视", ""))
        funList.add(HomeFunction(R.mipmap.spring5_home_diaocha, "我说的算", ""))

        // Lays the function entries out with setHorizontaGrid, passing 2.
        RecyManager.setHorizontaGrid(activity, requireView().findViewById(R.id.rcvFunction), 2)
        functionAdapter = HomeFunctionAdapter(funList, this)
        requireView().findViewById<RecyclerView>(R.id.rcvFunction).adapter = functionAdapter

        requireView().findViewById<RecyclerViewSlidingBar>(R.id.rcvsb).bindRecyclerView(requireView().findViewById<RecyclerView>(R.id.rcvFunction))
    }

    // 春晚节目
    fun initProgramAdapter() {
        // 设置Rcv排版样式(横向)
        RecyManager.setHorizontalBase(
            activity,
            requireView().findViewById(R.id.rcvProgram)
        )
        RecyManager.setItemDecoration(
            requireView().findViewById(R.id.rcvProgram),
            0,
            0,
            0,
            15
        )
        var voList= ArrayList<Video>()
        // Starts empty; setProgram fills it.
        programAdapter =ProgramAdapter(this, voList)
        requireView().findViewById<RecyclerView>(R.id.rcvProgram).adapter = programAdapter
    }

    // 活动动态
    fun initDynamicAdapter() {
        RecyManager.setBaseVertical(
            activity,
            requireView().findViewById(R.id.rcvHddt)
        )
        // 设置内边距
        RecyManager.setItemDecoration(
            requireView().findViewById(R.id.rcvHddt),
            0,
            20,
            0,
            0
        )
        dynamicAdapter =
            object : BaseQuickAdapter<Spring5Dynamic, BaseViewHolder>(R.layout.spring5_home_item_hddt,
                ArrayList()) {

                protected override fun convert(helper: BaseViewHolder, item: Spring5Dynamic) {
                    Glide.with(activity!!).load(item.coverImage)
                        .error(R.mipmap.spring5_dynamics_cover)
                        .into(helper.getView<ImageView>(R.id.riv))
                    helper.setText(com.dalrevex.qzapp.R.id.tvTitle, item.title)
                    // Now is formatted with PATTERN_YMDHMS so getTimeDiff compares two strings in
                    // the same pattern, createTime against now.
                    val now:String=DateUtils.getDate(System.currentTimeMillis(), DateUtils.PATTERN_YMDHMS)
                    helper.setText(R.id.tvTime,
                        DateUtils.getTimeDiff(item.createTime,now,DateUtils.PATTERN_YMDHMS))


                    // Opens the item's url in HtmlPageAct1 without login or real-name checks.
                    helper.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                        val bundle = Bundle()
                        bundle.putString("title", "活动详情")
                        bundle.putString("url", item.url)
                        openActivity(HtmlPageAct1::class.java, bundle)
                    }
                }
            }
        requireView().findViewById<RecyclerView>(R.id.rcvHddt).adapter = dynamicAdapter
    }

    // 热点资讯
    fun initNewsAdapter() {
        RecyManager.setBaseVertical(
            activity,
            requireView().findViewById(R.id.rcvNews)
        )


        newsAdapter = object : BaseQuickAdapter<News, BaseViewHolder>(R.layout.item_news,
            ArrayList<News>() as MutableList<News>) {


            override fun convert(helper: BaseViewHolder, item: News) {
                    Glide.with(activity!!).load(item.imgUrl)
                        .error(R.mipmap.gonghuiyun)
                        .into(helper.getView<ImageView>(R.id.riv))
                    helper.setText(com.dalrevex.qzapp.R.id.tvTitle, item.newsTitle)
                    // The counts are written first and then hidden or rewritten by the feature
                    // flags, so a disabled flag hides both the icon and the number.
                    helper.setText(R.id.tvCommentNum, item.commentNum.toString())
                    helper.setText(R.id.tvLikeNum, item.likeNum.toString())
                    val now:String=DateUtils.getDate(System.currentTimeMillis(), DateUtils.PATTERN_YMDHMS)
                    helper.setText(R.id.tvTime,
                        DateUtils.getTimeDiff(item.createTime,now,DateUtils.PATTERN_YMDHMS))

                    if (!MyConstant.functionConfig.guildCloudCommentOpen) {
                        // Passing false to setGone hides the view as GONE.
                        helper.setGone(R.id.ivComment, false)
                        helper.setGone(R.id.tvCommentNum, false)
                    } else {
                        helper.setText(R.id.tvCommentNum, item.commentNum.toString())
                    }

                    if (!MyConstant.functionConfig.guildCloudLikedOpen) {
                        helper.setGone(
                            R.id.ivLike, false
                        )
                        helper.setGone(R.id.tvLikeNum, false)
                    } else {
                        helper.setText(R.id.tvLikeNum, item.likeNum.toString())
                    }
                    helper.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                        val bundle = Bundle()
                        // Only the news id is passed to the detail screen.
                        bundle.putInt("newsId", item.id)
                        openActivity(NewsDetailAct::class.java, bundle)
                    }


            }

        }
        requireView().findViewById<RecyclerView>(R.id.rcvNews).adapter = newsAdapter
    }

    // 热门视频
    fun initVideoAdapter() {
        // 设置Rcv排版样式(横向)
        RecyManager.setHorizontalBase(
            activity,
            requireView().findViewById(R.id.rcvVideo)
        )
        RecyManager.setItemDecoration(
            requireView().findViewById(R.id.rcvVideo),
            0,
            0,
            0,
            30
        )
        var voList= ArrayList<Video>()
        // VideoAdapter gets this fragment along with the empty list; praise and follow events
        // later edit this adapter's data.
        videoAdapter = VideoAdapter(this, voList)
        requireView().findViewById<RecyclerView>(R.id.rcvVideo).adapter = videoAdapter
    }

    // 云上圈子
    fun initCircleAdapter() {
        var cList = ArrayList<Circle>()

        // 设置Rcv排版样式(横向)
        RecyManager.setHorizontalBase(
            activity,
            requireView().findViewById(R.id.rcvCircle)
        )
        // Spacing for the horizontal circle row; the list starts empty and setCircleData fills it.
        RecyManager.setItemDecoration(
            requireView().findViewById(R.id.rcvCircle),
            0,
            0,
            7,
            7
        )
        // 给View设置内容
        circleAdapter = CircleFollowAdapter(cList, this)
        requireView().findViewById<RecyclerView>(R.id.rcvCircle).adapter = circleAdapter
    }

    fun initPostsAdapter(){
        var postslist = ArrayList<Posts>()
        RecyManager.setBaseVertical(
            activity,
            requireView().findViewById(R.id.rcvPosts)
        )
        // Posts start empty; setPostData fills them and likedUpdate redraws them.
        postsAdapter = PostsAdapter(postslist, this)
        requireView().findViewById<RecyclerView>(R.id.rcvPosts).adapter = postsAdapter
    }

    /**
     * 根据功能名称打开对应页面，未登录时跳转登录
     */
    fun openActivity(functionName: String) {
        // Every named function needs a stored token; without one the user is sent to LoginAct and
        // the name is ignored.
        if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
            openActivity(LoginAct::class.java)
        } else {
            // Names with no branch here are ignored and nothing opens.
            when (functionName) {
                // 在线报名
                "在线报名" -> {
                    // In these branches a functionConfig flag decides whether real-name status is
                    // needed; with the flag off, the screen opens directly.
                    if (MyConstant.functionConfig.onlineActivityNeedRealName) {
                        if (checkRealName()) {
                            openActivity(EnrollAct::class.java)
                        }
                    } else {
                        openActivity(EnrollAct::class.java)
                    }
                }
                // 在线答题
                "在线答题" -> {
                    if (MyConstant.functionConfig.onlineAnswerSheetNeedRealName) {
                        if (checkRealName()) {
                            val bundle1 = Bundle()
                            bundle1.putInt("type", 0)
                            // DTTPDCAct serves three functions told apart by type: 0 here, 1 for
                            // 在线投票 and 2 for 我说的算.
                            openActivity(DTTPDCAct::class.java, bundle1)
                        }
                    } else {
                        val bundle1 = Bundle()
                        bundle1.putInt("type", 0)
                        openActivity(DTTPDCAct::class.java, bundle1)
                    }
                }
                // 在线投票
                "在线投票" -> {
                    if (MyConstant.functionConfig.onlineVoteSheetNeedRealName) {
                        if (checkRealName()) {
                            val bundle1 = Bundle()
                            bundle1.putInt("type", 1)
                            openActivity(DTTPDCAct::class.java, bundle1)
                        }
                    } else {
                        val bundle1 = Bundle()
                        bundle1.putInt("type", 1)
                        openActivity(DTTPDCAct::class.java, bundle1)
                    }
                }
                // 我说的算
                "我说的算" -> {
                    if (MyConstant.functionConfig.onlineQuestionnaireNeedRealName) {
                        if (checkRealName()) {
                            val bundle1 = Bundle()
                            bundle1.putInt("type", 2)
                            openActivity(DTTPDCAct::class.java, bundle1)
                        }
                    } else {
                        val bundle1 = Bundle()
                        bundle1.putInt("type", 2)
                        openActivity(DTTPDCAct::class.java, bundle1)
                    }
                }
                // 在线课堂
                "在线课堂" -> {
                    if (MyConstant.functionConfig.onlineCourseNeedRealName) {
                        if (checkRealName()) {
                            openActivity(ClassroomAct::class.java)
                        }
                    } else {
                        openActivity(ClassroomAct::class.java)
                    }
                }

                // 会员福利
                "会员福利" -> {
                    if (MyConstant.functionConfig.vipActivityRealName) {
                        if (checkRealName()) {
                            openActivity(HYFLHomeAct::class.java)
                        }
                    } else {
                        openActivity(HYFLHomeAct::class.java)
                    }
                }

                // 政策法规
                "政策法规" -> {
                    if (MyConstant.functionConfig.channelNewsNeedRealName) {
                        if (checkRealName()) {
                            openActivity(ZCFGAct::class.java)
                        }
                    } else {
                        openActivity(ZCFGAct::class.java)
                    }
                }

                // 圈子
                "圈子" -> {
                    // Circle and notice always need real-name status, and the prompt text starts
                    // with 查看 followed by the name.
                    if (checkRealName("查看${functionName}")) {
                        openActivity(CircleHomeAct::class.java)
                    }
                }

                // 通知
                "通知" -> {
                    if (checkRealName("查看${functionName}")) {
                        openActivity(NoticeHomeAct::class.java)
                    }
                }

                // 电子书屋
                "电子书屋" -> {
                    // time is the value from getTimestampToday turned into seconds, minus one hour
                    // (3600 s); for example 86400000 ms gives 86400 − 3600 = 82800.
                    val now = DateUtils.getTimestampToday() / 1000 - 3600
                    val jmStr =
                        "appID=YOUR_APP_ID&appKey=YOUR_APP_KEY&userName=${MyConstant.myInfo.userName}&userId=${MyConstant.myInfo.id}&time=$now"
                    // sign is getMd5Value of the query string without sign; the final string
                    // repeats that string exactly and adds sign, so the two must change together
                    // or the sign will not match.
                    val sign = AESUtils.getMd5Value(jmStr)
                    val finalUrl =
                        "appID=YOUR_APP_ID&appKey=YOUR_APP_KEY&userName=${MyConstant.myInfo.userName}&userId=${MyConstant.myInfo.id}&time=$now&sign=$sign"
                    val bundle = Bundle()
                    bundle.putString("title", "电子书屋")
                    bundle.putString("url", RequestURL.book + finalUrl)
                    openActivity(HtmlPageAct1::class.java, bundle)
                }


                // 积分中心
                "积分中心" -> {
                    // The integral centre needs only the login check above.
                    openActivity(IntegralAct::class.java)
                }

                // 地标徒步
                "地标徒步" -> {
                    if (checkRealName(functionName)) {
                        openActivity(StepRankingAct::class.java)
                    }
                }
                // 抽奖
                "活动抽奖" -> {
                    if (checkRealName(functionName)) {
                        val bundle = Bundle()
                        bundle.putInt("type", 0)
                        openActivity(LuckAct::class.java, bundle)
                    }
                }

                // 反间防谍
                "反间防谍" -> {
                    if (checkRealName(functionName)) {
                        openActivity(FJFDAct::class.java)
                    }
                }

                // 棋牌游戏
                "油田棋牌" -> {
                    if (checkRealName(functionName)) {
                        openActivity(GameAct::class.java)
                    }
                }

                // 会费缴纳
                "会费缴纳" -> {
                    // Fee payment opens a fixed web page with no real-name check.
                    val bundle = Bundle()
                    bundle.putString("title", "会费缴纳")
                    bundle.putString(
                        "url",
                        "https://pay.example/Authentication/AuthLogin.aspx?agentid=demo"
                    )
                    openActivity(HtmlPageAct1::class.java, bundle)
                }

                // 普惠服务
                "普惠服务" -> {
                    // Shows a confirm popup; what happens on confirm is left to
                    // OpenUrlDismissListener, which receives the link and this fragment.
                    MyPopup(
                        activity!!,
                        OpenUrlDismissListener(
                            "https://ds.alipay.com/?scheme=alipays%3A%2F%2Fplatformapi%2Fstartapp%3FappId%3DYOUR_ALIPAY_APP_ID%26page%3Dpages%2Findex%2Fhome",
                            this
                        )
                    )
                        .show("将在浏览器中打开普惠服务", "取消", "确定", 1)
                }

                // 微视
                "微视" -> {
                    openActivity(MinVideoAct::class.java)
                }


            }
        }
    }


    fun checkRealName(text:String=""):Boolean {
        // Only the exact status "yishiming" passes.
        if ("yishiming" == MyConstant.myInfo.realStatus) {
            return true
        }
        // The popup does not block: false is returned at once and the caller skips its action;
        // choosing label 1 in the popup opens CheckNameAct.
        MyPopup(activity!!, object :IPopupDismiss{
            override fun onDismiss(label: Int) {
                if (label == 1) {
                    openActivity(CheckNameAct::class.java)
                }
            }
        })
            .show("${text}需要实名认证", "稍后认证", "立即认证", 1, true);
        return false
    }

    override fun showLoading(text: String) {
        // The loading UI is handled by the base fragment.
        bShowLoading(text)
    }

    override fun hideLoading() {
        bHideLoading()
    }

    /**
     * Called by the base class to create the presenter bound to this view.
     */
    override fun initPresenter(): Spring5Presenter {
        return Spring5Presenter(this)
    }

    override fun onDestroy() {
        // Unregisters the subscriber added in init so EventBus stops sending events to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
    override fun initViewId(): Int {
        // Layout that holds every view id looked up through requireView() in this class.
        return R.layout.fragment_spring5
    }
}
