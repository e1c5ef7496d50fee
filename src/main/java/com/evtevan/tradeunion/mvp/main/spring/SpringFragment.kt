/*
 * Drives a home screen built from several scrolling sections: program videos, news columns, hot
 * videos, news, circles and posts, plus a function grid and marquee banners. init sizes the
 * status-bar spacer, creates every adapter and then fires the presenter requests. The presenter
 * answers through the ISpringView setters, which fill adapters and show or hide whole sections.
 * String events on EventBus patch cached video and news items in place or trigger reloads. Taps
 * are routed through openActivity(String), which requires a stored token and, depending on the
 * feature and config flags, a completed real-name check.
 */
package com.evtevan.tradeunion.mvp.main.spring

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Circle
import com.evtevan.tradeunion.bean.HomeFunction
import com.evtevan.tradeunion.bean.MyNotice
import com.evtevan.tradeunion.bean.News
import com.evtevan.tradeunion.bean.NewsColumn
import com.evtevan.tradeunion.bean.Posts
import com.evtevan.tradeunion.bean.SpringHome
import com.evtevan.tradeunion.bean.SpringHomeVideo
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.dialog.Spring3GreetingsPopup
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
import com.evtevan.tradeunion.mvp.spring.celebrate.CelebrateAct
import com.evtevan.tradeunion.mvp.spring.huodong.HuodongAct
import com.evtevan.tradeunion.mvp.spring.play.PlayAct
import com.evtevan.tradeunion.mvp.spring.program_tidbits.ProgramTidbitsAct
import com.evtevan.tradeunion.mvp.unione.news_detail.NewsDetailAct
import com.evtevan.tradeunion.mvp.unione.news_list.NewsListAct
import com.evtevan.tradeunion.mvp.walk.step_ranking.StepRankingAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.AESUtils
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.fragment_spring.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SpringFragment() : BaseMVPFragment<ISpringView, SpringPresenter>(), ISpringView {
    /**
     * Assigned in init by casting the host activity, so the fragment only works inside MainAct;
     * any other host throws ClassCastException there.
     */
    lateinit var mainAct: MainAct
    /**
     * Counts the first resumes; onResume stops incrementing it once it reaches 2.
     */
    var isFirst: Int = 0
    /**
     * Starts as an empty SpringHome until setSpringHome runs; the greeting click handlers read
     * congratulatoryMessage from it, so they size-check before indexing.
     */
    var homeInfo = SpringHome()
    lateinit var newsAdapter: BaseQuickAdapter<News, BaseViewHolder>
    lateinit var circleAdapter: BaseQuickAdapter<Circle, BaseViewHolder>
    lateinit var postsAdapter: BaseQuickAdapter<Posts, BaseViewHolder>
    lateinit var columnAdapter: BaseQuickAdapter<NewsColumn, BaseViewHolder>
    lateinit var functionAdapter: BaseQuickAdapter<HomeFunction, BaseViewHolder>
    lateinit var videoVdapter: BaseQuickAdapter<Video, BaseViewHolder>
    lateinit var programdapter: BaseQuickAdapter<Video, BaseViewHolder>
    /**
     * Computed by setProgramType; true means the time window from config is active and the tidbits
     * entry replaces the regular program entry.
     */
    @get:JvmName("programGags") var isProgramGags: Boolean = false
    fun isProgramGags() = isProgramGags
    /**
     * The single home video chosen by setSpringHome, or null when no enabled app video covers the
     * current time; the rlVideo click handler reads it.
     */
    var springHomeVideo: SpringHomeVideo? = null
    /**
     * Set to true when a greetings popup opens and checked by both greeting buttons, so a second
     * popup cannot stack; it is public, so the dismiss callbacks that receive this fragment can
     * reach it.
     */
    var isShowXNHC: Boolean = false


    override fun initPresenter(): SpringPresenter {
        return SpringPresenter(this)
    }

    /**
     * Adapters are created before any presenter request, because every setter callback writes into
     * lateinit adapter fields that would throw if still unassigned.
     */
    override fun init(savedInstanceState: Bundle?, view: View) {
        // Registration here is paired with unregister in onDestroy.
        EventBus.getDefault().register(this)

        // The cast assumes vStateBar sits in a LinearLayout; its height is set to the status bar
        // height so the content starts below it.
        val params = vStateBar.layoutParams as LinearLayout.LayoutParams
        params.height = getStatusBarHeight()
        vStateBar.layoutParams = params
        // INVISIBLE keeps the dot's space reserved; onResume later switches it to GONE until fresh
        // counts arrive.
        vNotice.visibility = View.INVISIBLE
        llHorn.visibility = View.GONE
        mainAct = activity as MainAct
        onClick()
        // setProgramType already requests program videos here, before initProgramAdapter assigns
        // programdapter; setProgram relies on that field being set by the time the result is
        // delivered.
        setProgramType()
        initFunctionAdapter()
        initProgramAdapter()
        initColumnAdapter()
        initVideoAdapter()
        initNewsAdapter()
        initCircleAdapter()
        initPostsAdapter()
        // These seven requests are issued the same way again in the modifySevice event and the
        // pull-to-refresh listener, so a new section must be added in all three places.
        presenter.newYearActivity()
        presenter.getHomeNotice()
        presenter.getHomeColumn()
        presenter.getVideo()
        presenter.getHomeNews()
        presenter.getCircle()
        presenter.getPost()
    }

    /**
     * The window is read from two config strings parsed with PATTERN_YMDHMS, and both ends are
     * inclusive. With show = 1000 ms, close = 2000 ms and now = 2000 ms, isProgramGags is true; at
     * now = 2001 ms it is false.
     */
    fun setProgramType() {
        val currentTime = System.currentTimeMillis()
        val homePageProgramGagsShowTime =
            DateUtils.getTimestamp(MyConstant.functionConfig.homePageProgramGagsShowTime, DateUtils.PATTERN_YMDHMS)
        val homePageProgramGagsCloseTime =
            DateUtils.getTimestamp(MyConstant.functionConfig.homePageProgramGagsCloseTime, DateUtils.PATTERN_YMDHMS)

        isProgramGags = homePageProgramGagsShowTime <= currentTime && currentTime <= homePageProgramGagsCloseTime
        // Exactly one of the two entry images is visible, and the request matches it, so
        // programdapter always holds the list for the visible mode.
        if (isProgramGags) {
            ivProgram.visibility = View.GONE
            ivProgramTidbits.visibility = View.VISIBLE
            presenter.videoProgramTidbits()
        } else {
            ivProgramTidbits.visibility = View.GONE
            ivProgram.visibility = View.VISIBLE
            presenter.videoProgram()
        }
    }

    /**
     * Only on the first two resumes are circles and posts re-requested, and only when either list
     * is still empty. This covers an early request that returned nothing. Message counts are
     * fetched only when a token is stored.
     */
    override fun onResume() {
        // isFirst goes 0 → 1 → 2. At 2 the block is skipped for good, and the counter stops
        // growing.
        if (isFirst < 2) {
            if (ArrayUtil.isEmpty(circleAdapter.data) || ArrayUtil.isEmpty(postsAdapter.data)) {
                presenter.getCircle()
                presenter.getPost()
            }
            isFirst++
        }
        // The dot is hidden on every resume; showView or onSetNoitceCount turns it back on once
        // the message requests report something.
        vNotice.visibility = View.GONE
        if (!StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
            presenter.newMessage()
            presenter.systemMessage()
        }
        super.onResume()
    }

    /**
     * Adds or removes the "活动抽奖" grid entry to match the openLottery flag. The name scan only
     * decides whether to act. The insert uses fixed position 6, while the removal uses the index
     * where the name is found.
     */
    fun setLuckDraw() {
        if (functionAdapter != null) {
            if (MyConstant.functionConfig.openLottery) {
                //开启抽奖
                val iterator = functionAdapter.data.iterator()
                var find = false
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    if (next.name == "活动抽奖") {
                        find = true
                        break
                    }
                }
                if (!find) {
                    // addData at position 6 needs at least six items already present;
                    // initFunctionAdapter supplies sixteen.
                    functionAdapter.addData(6, HomeFunction(R.mipmap.home_choujiang, "活动抽奖", ""))
                }
            } else {
                val iterator = functionAdapter.data.iterator()
                var find = false
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    if (next.name == "活动抽奖") {
                        find = true
                        break
                    }
                }
                if (find) {
                    functionAdapter.remove(functionAdapter.data.indexOfFirst { it.name == "活动抽奖" })
                }
            }
        }
    }

    /**
     * Events are plain strings with "|"-separated fields: "praise|videoId|type", "follow|userId"
     * and "newsLike|newsId|likeNum". Matching uses contains, so any event whose text includes the
     * keyword enters that branch. Non-numeric id fields make toInt throw.
     */
    @Subscribe
    fun onGetEventBus(event: String) {
        //点赞
        if (event.contains("praise")) {
            val split = event.split("|")
            val videoId = split[1].toInt()
            val type = split[2]
            // Only "1" counts as liked. For "praise|5|1", video 5 goes from 10 to 11 likes, and
            // for "praise|5|0" it goes from 10 to 9. Items are mutated without notifying
            // videoVdapter, so visible rows show the change when rebound.
            val isLike = type == "1"
            // The loop does not stop at the first match, so every entry with that id is updated.
            for (video: Video in videoVdapter.data) {
                if (video.id == videoId) {
                    video.setMyAlreadyLiked(isLike)
                    var likedCount: Int = video.likedCount
                    likedCount = if (isLike) likedCount + 1 else likedCount - 1
                    video.likedCount = likedCount
                }
            }
        }
        //关注
        if (event.contains("follow")) {
            val split = event.split("|")
            val userId = split[1].toInt()
            for (video: Video in videoVdapter.data) {
                if (video.userId == userId) {
                    // Follow events only ever set the flag to true; nothing here clears it.
                    video.setMyAlreadyFollow(true)
                }
            }
        }
        if (event.contains("newsLike")) {
            val split = event.split("|")
            val newsId = split[1].toInt()
            // Unlike praise, newsLike carries the absolute count, which replaces the stored value,
            // and each matching row is redrawn with notifyItemChanged.
            val likeNum = split[2].toInt()
            for ((index, news) in newsAdapter.data.withIndex()) {
                if (news.id == newsId) {
                    news.likeNum = likeNum
                    newsAdapter.notifyItemChanged(index)
                }
            }
        }
        //模块配置修改
        if (event == "modifySevice") {
            setProgramType()
            presenter.newYearActivity()
            presenter.getHomeNotice()
            presenter.getHomeColumn()
            presenter.getVideo()
            presenter.getHomeNews()
            presenter.getCircle()
            presenter.getPost()
        }
        // Only the posts list is reloaded; circles are left as they are.
        if (event.contains("updateCircle")) {
            presenter.getPost()
        }
    }

    override fun setSpringHome(springHome: SpringHome) {
        val currentTime = System.currentTimeMillis()
        this.homeInfo = springHome
        //祝贺
        if (springHome.congratulatoryMessage.size > 0) {
            val beginTime1 =
                DateUtils.getTimestamp(springHome.congratulatoryMessage[0].beginTime, DateUtils.PATTERN_YMDHMS)
            val endTime1 =
                DateUtils.getTimestamp(springHome.congratulatoryMessage[0].endTime, DateUtils.PATTERN_YMDHMS)
            if (beginTime1 <= currentTime && currentTime <= endTime1) {
                ivXNHC.visibility = View.VISIBLE
                ivSJGreetings.visibility = View.VISIBLE
            }
        }
        if (springHome.congratulatoryMessage.size > 1) {
            val beginTime1 =
                DateUtils.getTimestamp(springHome.congratulatoryMessage[1].beginTime, DateUtils.PATTERN_YMDHMS)
            val endTime1 =
                DateUtils.getTimestamp(springHome.congratulatoryMessage[1].endTime, DateUtils.PATTERN_YMDHMS)
            if (beginTime1 <= currentTime && currentTime <= endTime1) {
                ivXNHC.visibility = View.VISIBLE
                ivJLGreetings.visibility = View.VISIBLE
            }
        }
        //视频
        springHomeVideo = null
        val newSpringHomeVideos: MutableList<SpringHomeVideo> = ArrayList()
        // Only configs with displayArea "app" and status "kaiqi" are candidates.
        for (video: SpringHomeVideo in homeInfo.videoConfigs) {
            if (video.displayArea == "app" && video.status == "kaiqi") {
                newSpringHomeVideos.add(video)
            }
        }
        // No break, so when several candidates cover the current time, the last one in list order
        // wins.
        for (video: SpringHomeVideo in newSpringHomeVideos) {
            val beginTime1 =
                DateUtils.getTimestamp(video.beginTime, DateUtils.PATTERN_YMDHMS);
            val endTime1 = DateUtils.getTimestamp(video.endTime, DateUtils.PATTERN_YMDHMS);
            if (beginTime1 <= currentTime && currentTime <= endTime1) {
                springHomeVideo = video
            }
        }
        if (springHomeVideo != null) {
            //显示视频
            rlVideo.visibility = View.VISIBLE
            // A failed cover load shows the gray_3 color instead of an image.
            Glide.with(activity)
                .load(springHomeVideo!!.coverImage).error(R.color.gray_3).into(rivVideo)
        } else {
            rlVideo.visibility = View.GONE
        }
    }

    /**
     * The same adapter serves both program modes; the list from whichever request setProgramType
     * issued replaces the current items.
     */
    override fun setProgram(programList: MutableList<Video>) {
        programdapter.setNewData(programList)
    }

    /**
     * Any positive count shows the dot; zero or negative makes it INVISIBLE, keeping its layout
     * space.
     */
    fun setNoticeCount(count: Int) {
        vNotice.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
    }

    /**
     * An empty list hides the banner. Otherwise all titles are joined, each followed by seven
     * spaces, into one scrolling line.
     */
    override fun setHomeNotice(noticeList: MutableList<MyNotice>) {
        if (ArrayUtil.isEmpty(noticeList)) {
            llHorn.visibility = View.GONE
        } else {
            llHorn.visibility = View.VISIBLE
            val sb = StringBuffer("")
            for (myNotice: MyNotice in noticeList) {
                sb.append(myNotice.noticeTitle + "       ")
            }
            tvHorn.text = sb.toString()
            // Selecting the TextView is what starts marquee scrolling when the layout uses marquee
            // ellipsizing.
            tvHorn.isSelected = true
        }
    }

    /**
     * The banner stays hidden when the list is empty or the lottery is off in config, even if
     * winners exist. Each winner becomes one congratulation phrase built from department, user and
     * prize names.
     */
    fun setLuckNotice(noticeList: MutableList<MyNotice>) {
        if (ArrayUtil.isEmpty(noticeList) || !MyConstant.functionConfig.openLottery) {
            llLuckHorn.visibility = View.GONE
        } else {
            llLuckHorn.visibility = View.VISIBLE
            val sb = StringBuffer("")
            noticeList.forEach {
                sb.append("恭喜" + it.deptName + it.userName + "抽中" + it.prizeName + "       ")
            }
            tvLuckHorn.text = sb.toString()
            tvLuckHorn.isSelected = true
        }
    }

    /**
     * On an empty list the row is hidden but the adapter keeps its previous items rather than
     * being cleared.
     */
    override fun setHomeColumn(columnList: MutableList<NewsColumn>) {
        if (ArrayUtil.isEmpty(columnList)) {
            rcvHomeColumn.visibility = View.GONE
        } else {
            rcvHomeColumn.visibility = View.VISIBLE
            columnAdapter.setNewData(columnList)
        }
    }

    /**
     * Same rule as the column row: empty input hides llVideo and leaves the old video items in the
     * adapter.
     */
    override fun setVideo(videoList: MutableList<Video>) {
        if (ArrayUtil.isEmpty(videoList)) {
            llVideo.visibility = View.GONE
        } else {
            llVideo.visibility = View.VISIBLE
            videoVdapter.setNewData(videoList)
        }
    }

    /**
     * Circles and posts are replaced unconditionally, so an empty response clears them; onResume
     * uses that emptiness to decide whether to re-request.
     */
    override fun setCircleData(circleList: MutableList<Circle>) {
        circleAdapter.setNewData(circleList)
    }

    override fun setPostData(posts: MutableList<Posts>) {
        postsAdapter.setNewData(posts)
    }

    /**
     * The post items were already changed in place by the caller, so a full redraw is enough to
     * show new like states.
     */
    override fun likedUpdate() {
        postsAdapter.notifyDataSetChanged()
    }

    /**
     * Builds a fixed list of sixteen entries; the adapter receives this fragment. Each label must
     * match a case in openActivity(String) exactly, because the label is the routing key there.
     * Several icons are reused across entries.
     */
    fun initFunctionAdapter() {
        val functionList: MutableList<HomeFunction> = ArrayList()
        functionList.add(HomeFunction(R.mipmap.spring3_home_circle, "圈子", ""))
        functionList.add(HomeFunction(R.mipmap.spring3_home_fagui, "政策法规", ""))
        functionList.add(HomeFunction(R.mipmap.spring3_home_step, "地标徒步", ""))
        functionList.add(HomeFunction(R.mipmap.spring3_home_fuli, "会员福利", ""))
        functionList.add(HomeFunction(R.mipmap.spring3_home_game, "油田棋牌", ""))
        // This entry sits at index 5, the only place setLuckDraw looks for by name.
        functionList.add(HomeFunction(R.mipmap.spring3_home_choujiang, "活动抽奖", ""))
        functionList.add(HomeFunction(R.mipmap.spring3_home_book, "电子书屋", ""))
        functionList.add(HomeFunction(R.mipmap.spring3_home_integral, "积分中心", ""))
        functionList.add(HomeFunction(R.mipmap.spring3_home_psychometric, "心理测评", ""))
        functionList.add(HomeFunction(R.mipmap.spring3_home_baoming, "在线报名", ""))
        functionList.add(HomeFunction(R.mipmap.spring3_home_fagui, "反间防谍", ""))
        functionList.add(HomeFunction(R.mipmap.spring3_home_step, "在线答题", ""))
        functionList.add(HomeFunction(R.mipmap.spring3_home_fuli, "在线课堂", ""))
        functionList.add(HomeFunction(R.mipmap.spring3_home_game, "在线投票", ""))
        functionList.add(HomeFunction(R.mipmap.spring3_home_choujiang, "我说的算", ""))
        functionList.add(HomeFunction(R.mipmap.spring3_home_book, "微视", ""))
        // A horizontal grid with a span of 2 gives two rows that scroll sideways; rcvsb is bound
        // to the same list to track its scrolling.
        RecyManager.setHorizontaGrid(activity, rcvFunction, 2)
        functionAdapter = FunctionAdapter(functionList, this)
        rcvFunction.adapter = functionAdapter
        rcvsb.bindRecyclerView(rcvFunction)
    }

    fun initColumnAdapter() {
        RecyManager.setHorizontalBase(activity, rcvHomeColumn)
        val columnList: MutableList<NewsColumn> = ArrayList()
        // Starts empty and is filled by setHomeColumn. A tap passes the whole NewsColumn to
        // NewsListAct as a Serializable under "column".
        columnAdapter = object :
            BaseQuickAdapter<NewsColumn, BaseViewHolder>(R.layout.item_home_column, columnList) {
            override fun convert(holder: BaseViewHolder, item: NewsColumn) {
                holder.setText(R.id.tvColumn, item.name)
                holder.setTextColor(
                    R.id.tvColumn,
                    ContextCompat.getColor(activity, R.color.white)
                )

                // The listener is reattached on every bind, so a recycled row always opens the
                // item it currently shows.
                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putSerializable("column", item)
                    openActivity(NewsListAct::class.java, bundle)
                }
            }
        }
        rcvHomeColumn.adapter = columnAdapter
    }

    fun initProgramAdapter() {
        RecyManager.setHorizontalBase(activity, rcvProgram)
        // Program and video rows differ only in the spacing values given to setItemDecoration.
        RecyManager.setItemDecoration(rcvProgram, 0, 0, 0, 15)
        val videoList: MutableList<Video> = ArrayList()
        programdapter = ProgramAdapter(this, videoList)
        rcvProgram.adapter = programdapter
    }

    fun initVideoAdapter() {
        RecyManager.setHorizontalBase(activity, rcvVideo)
        RecyManager.setItemDecoration(rcvVideo, 0, 0, 0, 30)
        val videoList: MutableList<Video> = ArrayList()
        // onGetEventBus mutates this adapter's items directly for praise and follow events.
        videoVdapter = VideoAdapter(this, videoList)
        rcvVideo.adapter = videoVdapter
    }

    fun initNewsAdapter() {
        RecyManager.setBaseVertical(activity, rcvNews)
        val videoList: MutableList<News> = ArrayList()
        newsAdapter = object :
            BaseQuickAdapter<News, BaseViewHolder>(R.layout.item_news, videoList) {
            override fun convert(holder: BaseViewHolder, item: News) {
                Glide.with(activity).load(item.imgUrl).error(R.mipmap.gonghuiyun)
                    .into(holder.getView(R.id.rivImage))
                holder.setText(com.dalrevex.qzapp.R.id.tvTitle, item.newsTitle)
                holder.setText(R.id.tvCommentNum, item.commentNum.toString())
                holder.setText(R.id.tvLikedNum, item.likeNum.toString())
                // The relative time is computed against the clock at bind time, so it only
                // advances when a row is rebound.
                val nowDate =
                    DateUtils.getDate(System.currentTimeMillis(), DateUtils.PATTERN_YMDHMS)
                holder.setText(
                    R.id.tvTime,
                    DateUtils.getTimeDiff(item.createTime, nowDate, DateUtils.PATTERN_YMDHMS)
                )
                //评论显示
                if (!MyConstant.functionConfig.guildCloudCommentOpen) {
                    holder.setGone(R.id.ivComment, false)
                    holder.setGone(R.id.tvCommentNum, false)
                } else {
                    holder.setText(R.id.tvCommentNum, item.commentNum.toString())
                }
                //点赞显示
                if (!MyConstant.functionConfig.guildCloudLikedOpen) {
                    holder.setGone(R.id.ivLiked, false)
                    holder.setGone(R.id.tvLikedNum, false)
                } else {
                    holder.setText(R.id.tvLikedNum, item.likeNum.toString())
                }

                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    val bundle = Bundle()
                    // Only the numeric id travels to NewsDetailAct; the detail screen loads its
                    // own data.
                    bundle.putInt("newsId", item.id)
                    openActivity(NewsDetailAct::class.java, bundle)
                }
            }
        }
        rcvNews.adapter = newsAdapter
    }

    fun initCircleAdapter() {
        val circleList: MutableList<Circle> = ArrayList()
        RecyManager.setHorizontalBase(activity, rcvCircle)
        RecyManager.setItemDecoration(rcvCircle, 0, 0, 7, 7)
        // Circle and posts adapters receive this fragment, which gives them access to its methods,
        // such as openActivity and the presenter.
        circleAdapter = CircleFollowAdapter(circleList, this)
        rcvCircle.adapter = circleAdapter
    }

    fun initPostsAdapter() {
        val postsList: MutableList<Posts> = ArrayList()
        RecyManager.setBaseVertical(activity, rcvPosts)
        postsAdapter = PostsAdapter(postsList, this)
        rcvPosts.adapter = postsAdapter
    }


    /**
     * Without a stored token the integral shows "--"; otherwise it shows the cached
     * MyConstant.myInfo value, which is not refetched here.
     */
    fun setIntegral() {
        if (StringUtil.isEmpty(SharedUtil.get().getString("token", ""))) {
            tvIntegral.text = "--"
        } else {
            tvIntegral.text = MyConstant.myInfo.integral.toString()
        }
    }

    fun onClick() {
        // Refresh issues the same requests as init. The spinner is stopped only in setNews, so it
        // ends when the news response arrives.
        refreshLayout.setOnRefreshListener {
            presenter.newYearActivity()
            setProgramType()
            presenter.getHomeNotice()
            presenter.getHomeColumn()
            presenter.getVideo()
            presenter.getHomeNews()
            presenter.getCircle()
            presenter.getPost()
        }

        // The notice entry goes through the string router, so it requires login and real-name
        // status.
        llNotice.setOnClickListener { openActivity("通知") }
        llSearch.setOnClickListener { openActivity(SearchAct::class.java) }
        // Each greeting button opens its popup only if the matching message index exists and no
        // greeting popup is already open. Message 0 belongs to ivSJGreetings and message 1 to
        // ivJLGreetings, mirroring the visibility checks in setSpringHome.
        ivSJGreetings.setOnClickListener {
            if (isShowXNHC) {
                return@setOnClickListener
            }
            if (homeInfo.congratulatoryMessage.size >= 1) {
                isShowXNHC = true
                Spring3GreetingsPopup(mainAct, XnhcDismissHandler4(this))
                    .show(homeInfo.congratulatoryMessage[0])
            }
        }
        ivJLGreetings.setOnClickListener {
            if (isShowXNHC) {
                return@setOnClickListener
            }
            if (homeInfo.congratulatoryMessage.size >= 2) {
                isShowXNHC = true
                Spring3GreetingsPopup(mainAct, XnhcDismissHandler5(this))
                    .show(homeInfo.congratulatoryMessage[1])
            }
        }
        //跳转链接 直播跳转 shipinbofang
        rlVideo.setOnClickListener {
            // showType "zhibotiaozhuan" opens the URL in SpringHtmlPageAct, and "shipinbofang"
            // plays it in PlayAct. Any other value does nothing and shows no message.
            if (springHomeVideo != null) {
                when (springHomeVideo!!.showType) {
                    "zhibotiaozhuan" -> {
                        //直播跳转
                        val bundle = Bundle()
                        bundle.putString("title", "线上春晚直播")
                        bundle.putString("url", springHomeVideo!!.url)
                        openActivity(SpringHtmlPageAct::class.java, bundle)
                    }
                    "shipinbofang" -> {
                        // PlayAct expects a list of Video objects, so the config's id, title, URL
                        // and cover are copied into a one-item list with type 0.
                        val video = Video()
                        video.id = springHomeVideo!!.id
                        video.title = springHomeVideo!!.title
                        video.videoUrl = springHomeVideo!!.url
                        video.videoCoverImg = springHomeVideo!!.coverImage
                        val bundle = Bundle()
                        bundle.putInt("type", 0)
                        bundle.putSerializable("videoList", arrayListOf(video))
                        openActivity(PlayAct::class.java, bundle)
                    }
                }
            } else {
                SmartToast.emotion().waiting("暂无视频信息")
            }
        }

        // Tidbits and the celebrate entry open directly with no login check, while ivProgram goes
        // through the string router and needs login plus real-name status.
        ivProgramTidbits.setOnClickListener { openActivity(ProgramTidbitsAct::class.java) }
        ivProgram.setOnClickListener { openActivity("助力节目") }
        ivCelebrate.setOnClickListener { openActivity(HuodongAct::class.java) }

        // Delegates to the host activity with argument 2 instead of opening a new screen.
        llHotVideo.setOnClickListener { mainAct.toVideo(2) }
        llMoreNews.setOnClickListener {
            openActivity(HomeNewsAct::class.java)
        }
        llMoreCircle.setOnClickListener {
            openActivity("圈子")
        }
    }

    /**
     * With no stored token every entry leads to LoginAct. Otherwise each name picks a target
     * behind one of three gates: real-name always required, required only when a config flag is
     * set, or none. Names without a case do nothing.
     */
    fun openActivity(functionName: String) {
        val localToken = SharedUtil.get().getString("token")
        if (StringUtil.isEmpty(localToken)) {
            openActivity(LoginAct::class.java)
        } else {
            when (functionName) {
                "通知" -> {
                    // The prompt text gets a "查看" prefix for notices and circles; other entries
                    // use the bare label.
                    if (checkRealName("查看$functionName")) {
                        openActivity(NoticeHomeAct::class.java)
                    }
                }
                "会员福利" -> {
                    if (MyConstant.functionConfig.vipActivityRealName) {
                        if (checkRealName(functionName)) {
                            openActivity(HYFLHomeAct::class.java)
                        }
                    } else {
                        openActivity(HYFLHomeAct::class.java)
                    }
                }
                "地标徒步" -> {
                    if (checkRealName(functionName)) {
                        openActivity(StepRankingAct::class.java)
                    }
                }
                "政策法规" -> {
                    if (checkRealName(functionName)) {
                        openActivity(ZCFGAct::class.java)
                    }
                }
                "电子书屋" -> {
                    // Dividing by 1000 turns milliseconds into seconds, then one hour is
                    // subtracted. For example, 86,400,000 ms becomes 86,400 s, minus 3,600 gives
                    // 82,800.
                    val timestamp = DateUtils.getTimestampToday() / 1000 - 60 * 60
                    // The sign is the MD5 of exactly the query string sent below, without the sign
                    // field. Both strings must be built identically, so any field change has to be
                    // made in both.
                    val sign = AESUtils.getMd5Value(
                        "appID=YOUR_APP_ID&appKey=YOUR_APP_KEY&userName=" +
                                MyConstant.myInfo.userName +
                                "&userId=" +
                                MyConstant.myInfo.id +
                                "&time=" +
                                timestamp
                    )
                    val url = "appID=YOUR_APP_ID&appKey=YOUR_APP_KEY&userName=" +
                            MyConstant.myInfo.userName +
                            "&userId=" +
                            MyConstant.myInfo.id +
                            "&time=" +
                            timestamp +
                            "&sign=" +
                            sign
                    val bundle = Bundle()
                    bundle.putString("title", "电子书屋")
                    // The query is appended directly to RequestURL.book, so that base must already
                    // end where parameters can begin.
                    bundle.putString("url", RequestURL.book + url)
                    openActivity(HtmlPageAct1::class.java, bundle)
                }
                "反间防谍" -> {
                    if (checkRealName(functionName)) {
                        openActivity(FJFDAct::class.java)
                    }
                }
                "在线报名" -> {
                    if (MyConstant.functionConfig.onlineActivityNeedRealName) {
                        if (checkRealName(functionName)) {
                            openActivity(EnrollAct::class.java)
                        }
                    } else {
                        openActivity(EnrollAct::class.java)
                    }
                }
                "在线投票" -> {
                    // DTTPDCAct serves three entries that differ only by type: 0 for 在线答题, 1 for
                    // 在线投票 and 2 for 我说的算. Each has its own real-name flag.
                    val bundle = Bundle()
                    bundle.putInt("type", 1)
                    if (MyConstant.functionConfig.onlineVoteSheetNeedRealName) {
                        if (checkRealName(functionName)) {
                            openActivity(DTTPDCAct::class.java, bundle)
                        }
                    } else {
                        openActivity(DTTPDCAct::class.java, bundle)
                    }
                }
                "我说的算" -> {
                    val bundle = Bundle()
                    bundle.putInt("type", 2)
                    if (MyConstant.functionConfig.onlineQuestionnaireNeedRealName) {
                        if (checkRealName(functionName)) {
                            openActivity(DTTPDCAct::class.java, bundle)
                        }
                    } else {
                        openActivity(DTTPDCAct::class.java, bundle)
                    }
                }
                "在线课堂" -> {
                    if (MyConstant.functionConfig.onlineCourseNeedRealName) {
                        if (checkRealName(functionName)) {
                            openActivity(ClassroomAct::class.java)
                        }
                    } else {
                        openActivity(ClassroomAct::class.java)
                    }
                }
                "在线答题" -> {
                    val bundle = Bundle()
                    bundle.putInt("type", 0)
                    if (MyConstant.functionConfig.onlineAnswerSheetNeedRealName) {
                        if (checkRealName(functionName)) {
                            openActivity(DTTPDCAct::class.java, bundle)
                        }
                    } else {
                        openActivity(DTTPDCAct::class.java, bundle)
                    }
                }
                "圈子" -> {
                    if (checkRealName("查看$functionName")) {
                        openActivity(CircleHomeAct::class.java)
                    }
                }
                "活动抽奖" -> {
                    if (checkRealName(functionName)) {
                        val bundle = Bundle()
                        bundle.putInt("type", 0)
                        openActivity(LuckAct::class.java, bundle)
                    }
                }
                "积分中心" -> {
                    openActivity(IntegralAct::class.java)
                }
                "助力节目" -> {
                    if (checkRealName(functionName)) {
                        openActivity(CelebrateAct::class.java)
                    }
                }
                "微视" -> {
                    openActivity(MinVideoAct::class.java)
                }
                "心理测评" -> {
                    // The loading dialog is closed in setPsychology, so the screen opens only
                    // after the presenter returns an account string.
                    bShowLoading()
                    presenter.psychology()
                }
                "油田棋牌" -> {
                    if (checkRealName(functionName)) {
                        openActivity(GameAct::class.java)
                    }
                }
            }
        }
    }

    /**
     * Returns true only for realStatus "yishiming". Otherwise it shows a prompt and returns false,
     * and choosing label 1 opens CheckNameAct. Callers act only on true, so after verifying, the
     * user has to tap the entry again.
     */
    fun checkRealName(text: String): Boolean {
        if ("yishiming" == MyConstant.myInfo.realStatus) {
            return true
        } else {
            MyPopup(activity, object : IPopupDismiss {
                override fun onDismiss(label: Int) {
                    if (label == 1) {
                        openActivity(CheckNameAct::class.java)
                    }
                }
            }).show(text + "需要实名认证", "稍后认证", "立即认证", 1, true)
            return false
        }
    }

    /**
     * Any positive number just shows the dot, so the count is reduced to 1; zero leaves the
     * current dot state unchanged.
     */
    override fun onSetNoitceCount(num: Int) {
        if (num > 0) {
            setNoticeCount(count = 1)
        }
    }

    /**
     * An empty string closes the loading dialog and opens nothing; otherwise the string is
     * appended as the account parameter of the web page.
     */
    override fun setPsychology(data: String) {
        bHideLoading()
        if (data.length > 0) {
            val bundle = Bundle()
            bundle.putString("title", "心理测评")
            bundle.putString("url", "https://psychology.example/eap.html?account=" + data)
            openActivity(HtmlPageAct1::class.java, bundle)
        }
    }

    /**
     * Types 0, 1 and 2 all show the same dot; any other value is ignored.
     */
    override fun showView(type: Int) {
        when (type) {
            0 -> {
                vNotice.visibility = View.VISIBLE
            }
            1 -> {
                vNotice.visibility = View.VISIBLE
            }
            2 -> {
                vNotice.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Both refresh and load-more are finished here whatever the result, so the pull-to-refresh
     * spinner depends on this callback arriving.
     */
    override fun setNews(newsList: MutableList<News>) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        if (ArrayUtil.isEmpty(newsList)) {
            llNews.visibility = View.GONE
        } else {
            llNews.visibility = View.VISIBLE
            newsAdapter!!.setNewData(newsList)
        }
    }


    override fun showLoading(text: String) {
        bShowLoading(text)
    }

    override fun hideLoading() {
        bHideLoading()
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching adapters of a
        // destroyed view.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun initViewId(): Int {
        return R.layout.fragment_spring
    }
}
