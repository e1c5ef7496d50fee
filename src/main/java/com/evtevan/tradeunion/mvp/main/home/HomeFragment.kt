/*
 * The default HOME tab (MainAct shows it unless openNewYearActivity2025 is set). Built like the
 * festival home pages SpringFragment and Spring5Fragment: init sizes the status-bar spacer, wires
 * the clicks, creates one adapter per section and asks HomePresenter for every section; the
 * IHomeView callbacks fill the adapters and show or hide whole sections. Sections: banners (routed
 * by recourceType), the notice and lottery-winner marquees, the navigation grid (one entry per
 * feature, icons from homePageIcon), the entries of moveapplyType (routed by jumpAndroid), the
 * sports-meet image, news columns, hot videos, news, circles and posts. MainAct pushes the unread
 * count, lottery winners, the lottery switch, the sports image and the integral in. Feature entries
 * go through openActivity(String), which needs a login token and, per feature, real-name status.
 */
package com.evtevan.tradeunion.mvp.main.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.AppSetting
import com.evtevan.tradeunion.bean.BannerData
import com.evtevan.tradeunion.bean.BannerInfo
import com.evtevan.tradeunion.bean.Circle
import com.evtevan.tradeunion.bean.HomeFunction
import com.evtevan.tradeunion.bean.HomeTypeData
import com.evtevan.tradeunion.bean.MyNotice
import com.evtevan.tradeunion.bean.News
import com.evtevan.tradeunion.bean.NewsColumn
import com.evtevan.tradeunion.bean.Posts
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.basemvp.BaseMVPFragment
import com.evtevan.tradeunion.mvp.circle.circle_detail.CircleDetailAct
import com.evtevan.tradeunion.mvp.circle.circle_home.CircleHomeAct
import com.evtevan.tradeunion.mvp.circle.posts_detail.PostsDetailAct
import com.evtevan.tradeunion.mvp.function.fjfd.FJFDAct
import com.evtevan.tradeunion.mvp.function.hyfl.hyfl_home.HYFLHomeAct
import com.evtevan.tradeunion.mvp.function.minvideo.MinVideoAct
import com.evtevan.tradeunion.mvp.function.online.answer.AnswerAct
import com.evtevan.tradeunion.mvp.function.online.classroom.ClassroomAct
import com.evtevan.tradeunion.mvp.function.online.dttpdc.DTTPDCAct
import com.evtevan.tradeunion.mvp.function.online.enroll.EnrollAct
import com.evtevan.tradeunion.mvp.function.online.enroll_detail.EnrollDetailAct
import com.evtevan.tradeunion.mvp.function.online.examine.ExamineAct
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
import com.evtevan.tradeunion.mvp.sports.sports_home.SportsHomeAct
import com.evtevan.tradeunion.mvp.unione.news_detail.NewsDetailAct
import com.evtevan.tradeunion.mvp.unione.news_list.NewsListAct
import com.evtevan.tradeunion.mvp.video.player_list.PlayerAct
import com.evtevan.tradeunion.mvp.walk.step_ranking.StepRankingAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.AESUtils
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.makeramen.roundedimageview.RoundedImageView
import com.stx.xhb.xbanner.XBanner
import kotlinx.android.synthetic.main.fragment_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements IHomeView so every HomePresenter answer lands in one of the override callbacks below,
 * each writing into an adapter or a view of fragment_home. Views are reached through the synthetic
 * imports, so every method that touches them needs the view to exist. Presenter, loading popup,
 * statusBarHeight and openActivity(Class) come from BaseMVPFragment.
 */
class HomeFragment : BaseMVPFragment<IHomeView, HomePresenter>(), IHomeView {

    /**
     * The host activity; the hot-video header hands over to its video tab.
     */
    lateinit var mainAct: MainAct

    /**
     * Counts the first two resumes, during which empty circle or post lists are requested again.
     */
    var isFirst: Int = 0

    /**
     * Holds the navigation grid. It starts with buildFunctions(null), is replaced by
     * setAPPSetting, and gains or loses the lottery entry in setLuckDraw, which looks that entry
     * up by name.
     */
    lateinit var functionAdapter: BaseQuickAdapter<HomeFunction, BaseViewHolder>
    /**
     * Only enabled entries, already sorted, reach this adapter through setHomeType.
     */
    lateinit var homeTypeAdapter: BaseQuickAdapter<HomeTypeData, BaseViewHolder>
    lateinit var columnAdapter: BaseQuickAdapter<NewsColumn, BaseViewHolder>
    /**
     * The praise and follow events edit these items in place, and a tap hands a copy of the whole
     * list to PlayerAct.
     */
    lateinit var videoAdapter: BaseQuickAdapter<Video, BaseViewHolder>
    /**
     * The newsLike event overwrites likeNum on matching items and rebinds those rows.
     */
    lateinit var newsAdapter: BaseQuickAdapter<News, BaseViewHolder>
    /**
     * Its emptiness, with postsAdapter's, decides whether onResume requests circles and posts
     * again.
     */
    lateinit var circleAdapter: BaseQuickAdapter<Circle, BaseViewHolder>
    /**
     * likedUpdate rebinds every row after presenter.liked has changed an item.
     */
    lateinit var postsAdapter: BaseQuickAdapter<Posts, BaseViewHolder>

    /**
     * The banners last delivered; the banner click reads the tapped position from it.
     */
    var bannerList: List<BannerData> = ArrayList()

    /**
     * The presenter receives this fragment as its view, so its answers call the IHomeView methods
     * below.
     */
    override fun initPresenter(): HomePresenter {
        return HomePresenter(this)
    }

    /**
     * The synthetic views used throughout (vStateBar, banner, refreshLayout, the rcv lists) all
     * come from this layout.
     */
    override fun initViewId(): Int {
        return R.layout.fragment_home
    }

    override fun init(savedInstanceState: Bundle?, view: View) {
        // Paired with unregister in onDestroy; while registered, string events arrive in
        // onGetEventBus.
        EventBus.getDefault().register(this)

        // The cast only works while vStateBar sits in a LinearLayout; other layout params would
        // throw ClassCastException here.
        val params = vStateBar.layoutParams as LinearLayout.LayoutParams
        params.height = statusBarHeight
        vStateBar.layoutParams = params

        // The unread dot is INVISIBLE, so it keeps its space. The marquees and the sports image
        // take no room until their data or MainAct's calls reveal them.
        vNotice.visibility = View.INVISIBLE
        llHorn.visibility = View.GONE
        llLuckHorn.visibility = View.GONE
        ivSports.visibility = View.GONE
        // The cast only works in MainAct; the hot-video header needs mainAct.toVideo.
        mainAct = activity as MainAct
        onClick()
        // Every adapter exists before the first request, because each callback writes into one.
        initFunctionAdapter()
        initHomeTypeAdapter()
        initColumnAdapter()
        initVideoAdapter()
        initNewsAdapter()
        initCircleAdapter()
        initPostsAdapter()
        // Runs after all adapters exist; answers arriving earlier would hit uninitialized lateinit
        // fields.
        loadAll()
        // Shows the integral from the cached user info straight away, without waiting for a
        // request.
        setIntegral()
    }

    /**
     * The loads of init, pull-to-refresh and the "modifySevice" event.
     */
    fun loadAll() {
        // Its answer comes back in setAPPSetting, which rebuilds the grid and re-applies the
        // lottery entry.
        presenter.homePageIcon()
        presenter.bannerList()
        presenter.getHomeNotice()
        presenter.getHomeColumn()
        // The presenter gets ivVideo itself and sets the hot-video background there.
        presenter.homePageVideoBackground(ivVideo)
        presenter.getVideo()
        presenter.getHomeNews()
        presenter.getCircle()
        presenter.getPost()
        // The entry list needs a login.
        if (!StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
            // The activity is passed to the presenter along with the request.
            presenter.moveapplyType(activity)
        }
    }

    override fun onResume() {
        // Example: the first resume moves isFirst from 0 to 1 and the second from 1 to 2. From the
        // third resume on, this block is skipped for good.
        if (isFirst < 2) {
            // If either list is empty, both circles and posts are requested again.
            if (ArrayUtil.isEmpty(circleAdapter.data) || ArrayUtil.isEmpty(postsAdapter.data)) {
                presenter.getCircle()
                presenter.getPost()
            }
            isFirst++
        }
        // The page visit is reported once; setIsDianji marks it done.
        if (!presenter.isDianji) {
            // Runs again on each resume until setIsDianji(true) sets presenter.isDianji.
            presenter.columnVisits()
        }
        // The dot is reset on each resume. The newMessage and systemMessage answers can then turn
        // it on again through onSetNoitceCount or showView.
        vNotice.visibility = View.GONE
        if (!StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
            presenter.newMessage()
            presenter.systemMessage()
        }
        super.onResume()
    }

    /**
     * Events as in Spring5Fragment: "praise|videoId|flag", "follow|userId", "newsLike|newsId|count",
     * "modifySevice" and "updateCircle".
     */
    @Subscribe
    fun onGetEventBus(event: String) {
        // Matched with contains, then split on "|". Example: "praise|12|1" marks video 12 liked
        // and raises likedCount by one. "praise|12|0" clears it and lowers the count by one.
        if (event.contains("praise")) {
            val split = event.split("|")
            val videoId = split[1].toInt()
            val isLike = split[2] == "1"
            // Only the data objects change here. The new values show when a cell rebinds, and they
            // travel with the list handed to PlayerAct.
            videoAdapter.data.forEach {
                if (it.id == videoId) {
                    it.myAlreadyLiked = isLike
                    it.likedCount = if (isLike) it.likedCount + 1 else it.likedCount - 1
                }
            }
        }
        // Example: "follow|8" marks every video by user 8 as followed. This event never clears the
        // flag.
        if (event.contains("follow")) {
            val split = event.split("|")
            val userId = split[1].toInt()
            videoAdapter.data.forEach {
                if (it.userId == userId) {
                    it.myAlreadyFollow = true
                }
            }
        }
        // Example: "newsLike|7|15" sets news 7's likeNum to 15. The value replaces the old count
        // rather than adding to it, and only that row is rebound.
        if (event.contains("newsLike")) {
            val split = event.split("|")
            val newsId = split[1].toInt()
            val likeNum = split[2].toInt()
            newsAdapter.data.forEachIndexed { i, news ->
                if (news.id == newsId) {
                    news.likeNum = likeNum
                    newsAdapter.notifyItemChanged(i)
                }
            }
        }
        // Exact match, unlike the other events, so it triggers the same full reload as
        // pull-to-refresh.
        if (event == "modifySevice") {
            loadAll()
        }
        // Only the post list is fetched again; circles stay as they are.
        if (event.contains("updateCircle")) {
            presenter.getPost()
        }
    }

    fun onClick() {
        // The spinner stops in setNews.
        refreshLayout.setOnRefreshListener {
            loadAll()
        }
        // Goes through the string router, so the login and real-name checks apply before
        // NoticeHomeAct opens.
        llNotice.setOnClickListener { openActivity("通知") }
        llSearch.setOnClickListener { openActivity(SearchAct::class.java) }
        // The same login gate as banner type "5": logged-out users go to LoginAct instead of
        // SportsHomeAct.
        ivSports.setOnClickListener {
            if (StringUtil.isEmpty(SharedUtil.get().getString("token", ""))) {
                openActivity(LoginAct::class.java)
            } else {
                openActivity(SportsHomeAct::class.java)
            }
        }
        // Hands over to MainAct's video tab with the argument 2.
        llHotVideo.setOnClickListener { mainAct.toVideo(2) }
        // HomeNewsAct opens with no login check.
        llMoreNews.setOnClickListener { openActivity(HomeNewsAct::class.java) }
        // Uses the string router, so the same gates as the grid's circle entry apply.
        llMoreCircle.setOnClickListener { openActivity("圈子") }
    }

    /**
     * One entry per feature in the fixed order below; the icon is the feature's homePageIcon
     * value, or the bundled one when there is none. The lottery entry is added by setLuckDraw.
     */
    fun buildFunctions(appSetting: AppSetting?): MutableList<HomeFunction> {
        // The order matters: setLuckDraw inserts the lottery entry at index 6, which falls after
        // "电子书屋" and before "积分中心". The names are also the keys openActivity(String) routes on, so
        // renaming one without its case leaves that entry dead.
        val list: MutableList<HomeFunction> = ArrayList()
        // With appSetting null, every iconPath is "" and convert falls back to the bundled picId.
        list.add(HomeFunction(R.mipmap.spring5_home_circle, "圈子", appSetting?.circle ?: ""))
        list.add(HomeFunction(R.mipmap.spring5_home_fagui, "政策法规", appSetting?.policyStatute ?: ""))
        list.add(HomeFunction(R.mipmap.spring5_home_step, "地标徒步", appSetting?.landmarkHiking ?: ""))
        list.add(HomeFunction(R.mipmap.spring5_home_fuli, "会员福利", appSetting?.memberWelfare ?: ""))
        list.add(HomeFunction(R.mipmap.spring3_home_game, "油田棋牌", appSetting?.games ?: ""))
        list.add(HomeFunction(R.mipmap.spring5_home_book, "电子书屋", appSetting?.bookStore ?: ""))
        list.add(HomeFunction(R.mipmap.spring5_home_integral, "积分中心", appSetting?.integralCenter ?: ""))
        list.add(HomeFunction(R.mipmap.spring3_home_psychometric, "心理测评", appSetting?.psychometrics ?: ""))
        list.add(HomeFunction(R.mipmap.spring5_home_baoming, "在线报名", appSetting?.onlineEnroll ?: ""))
        list.add(HomeFunction(R.mipmap.spring5_home_fangdie, "反间防谍", appSetting?.counterEspionage ?: ""))
        list.add(HomeFunction(R.mipmap.spring5_home_dati, "在线答题", appSetting?.onlineAnswer ?: ""))
        list.add(HomeFunction(R.mipmap.spring5_home_ketang, "在线课堂", appSetting?.onlineClassroom ?: ""))
        list.add(HomeFunction(R.mipmap.spring5_home_toupiao, "在线投票", appSetting?.onlineVote ?: ""))
        list.add(HomeFunction(R.mipmap.spring5_home_diaocha, "我说的算", appSetting?.onlineQuestionnaire ?: ""))
        list.add(HomeFunction(R.mipmap.spring5_home_weishi, "微视", appSetting?.microVideo ?: ""))
        list.add(HomeFunction(R.mipmap.spring5_home_vippay, "会费缴纳", appSetting?.memberFees ?: ""))
        return list
    }

    /**
     * Icon URL of the lottery entry from the last homePageIcon answer.
     */
    var eventRaffleIcon = ""

    override fun setAPPSetting(appSetting: AppSetting?) {
        // Stored before the grid is rebuilt, so the setLuckDraw call below inserts the entry with
        // the new icon.
        eventRaffleIcon = appSetting?.eventRaffle ?: ""
        // setNewData replaces the whole list and drops any lottery entry. The setLuckDraw call
        // that follows puts it back when the switch is on.
        functionAdapter.setNewData(buildFunctions(appSetting))
        setLuckDraw()
    }

    /**
     * MainAct calls this and the four below from its timers and answers, which can come before
     * this fragment's view exists or after it is gone: they do nothing then (init and the next
     * answers fill the page).
     *
     * Adds the "活动抽奖" entry at position 6 when openLottery is set, removes it otherwise.
     */
    fun setLuckDraw() {
        if (view == null) return
        // The lookup by name keeps repeated calls from adding a second entry; indexOfFirst gives
        // -1 when the entry is absent.
        val index = functionAdapter.data.indexOfFirst { it.name == "活动抽奖" }
        if (MyConstant.functionConfig.openLottery) {
            if (index < 0) {
                // addData at index 6 needs at least six items already present; buildFunctions
                // always supplies sixteen.
                functionAdapter.addData(6, HomeFunction(R.mipmap.home_choujiang, "活动抽奖", eventRaffleIcon))
            }
        } else {
            if (index >= 0) {
                // Removes by the index found above, so the entry's position does not need to be 6
                // any more.
                functionAdapter.remove(index)
            }
        }
    }

    /**
     * Reveals the sports-meet image when the config has one.
     */
    fun setSports() {
        if (view == null) return
        // The presenter receives ivSports and decides its visibility from the config answer.
        presenter.sportMeetingConfig(ivSports)
    }

    fun setIntegral() {
        if (view == null) return
        // Logged-out users see "--"; otherwise the value comes from MyConstant.myInfo, not from a
        // request.
        if (StringUtil.isEmpty(SharedUtil.get().getString("token", ""))) {
            tvIntegral.text = "--"
        } else {
            tvIntegral.text = MyConstant.myInfo.integral.toString()
        }
    }

    fun setNoticeCount(count: Int) {
        if (view == null) return
        // A count of 0 or less hides the dot but keeps its space, unlike the GONE that onResume
        // sets.
        vNotice.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
    }

    fun setLuckNotice(noticeList: MutableList<MyNotice>) {
        if (view == null) return
        // With the lottery switch off, the winner marquee stays hidden even when winners arrive.
        if (ArrayUtil.isEmpty(noticeList) || !MyConstant.functionConfig.openLottery) {
            llLuckHorn.visibility = View.GONE
        } else {
            llLuckHorn.visibility = View.VISIBLE
            val sb = StringBuffer("")
            noticeList.forEach {
                // Each winner becomes one sentence followed by blank padding, so the entries stay
                // apart as the text scrolls.
                sb.append("恭喜" + it.deptName + it.userName + "抽中" + it.prizeName + "       ")
            }
            tvLuckHorn.text = sb.toString()
            // A TextView whose ellipsize is marquee scrolls only while selected; this starts the
            // scroll.
            tvLuckHorn.isSelected = true
        }
    }

    override fun setHomeNotice(list: List<MyNotice>) {
        // An empty answer hides the whole notice bar. Otherwise all titles are joined into one
        // scrolling line, each followed by padding.
        if (ArrayUtil.isEmpty(list)) {
            llHorn.visibility = View.GONE
        } else {
            llHorn.visibility = View.VISIBLE
            val sb = StringBuffer("")
            for (myNotice: MyNotice in list) {
                sb.append(myNotice.noticeTitle + "       ")
            }
            tvHorn.text = sb.toString()
            tvHorn.isSelected = true
        }
    }

    /**
     * Enabled entries in their sort order; an empty answer hides the list.
     */
    override fun setHomeType(list: List<HomeTypeData>) {
        // Example: entries with sort 3 and 1 plus a disabled one show as sort 1 then sort 3. If
        // every entry is disabled, the list hides even though the answer was not empty.
        val entries = list.filter { it.enable }.sortedBy { it.sort }
        if (ArrayUtil.isEmpty(entries)) {
            rcvHomeType.visibility = View.GONE
        } else {
            rcvHomeType.visibility = View.VISIBLE
            homeTypeAdapter.setNewData(entries.toMutableList())
        }
    }

    override fun setBanner(list: List<BannerData>) {
        // Stored before the empty check, so the click handler and image loader always read the
        // latest answer.
        bannerList = list
        if (ArrayUtil.isEmpty(list)) {
            banner.visibility = View.GONE
            return
        }
        banner.visibility = View.VISIBLE
        // The loader reads bannerList at bind time; the size check skips positions past a list
        // that has since shrunk.
        banner.loadImage { _, _, view, position ->
            if (bannerList.size > position) {
                Glide.with(activity).load(bannerList[position].imgUrl).into(view as ImageView)
            }
        }
        // Routes on recourceType. "0" expects dataId as "type:id": for "3:45", PlayerAct gets
        // typeVideo "3", videoId 45 and videoType 8, while a dataId without a colon only shows a
        // toast. Types not listed, such as "3", do nothing.
        banner.setOnItemClickListener { _, _, _, position ->
            val item = bannerList[position]
            when (item.recourceType) {
                "0" -> {
                    if (item.dataId.indexOf(":") == -1) {
                        SmartToast.emotion().success("没有找到第几季哦！")
                        return@setOnItemClickListener
                    }
                    val videoInfos = item.dataId.split(":")
                    if (videoInfos.size > 1) {
                        val intent = Intent(activity, PlayerAct::class.java)
                        val bundle = Bundle()
                        bundle.putInt("videoType", 8)
                        bundle.putInt("videoId", videoInfos[1].toInt())
                        bundle.putString("typeVideo", videoInfos[0])
                        intent.putExtra("bundle", bundle)
                        activity.startActivity(intent)
                    }
                }
                "1" -> {
                    val bundle = Bundle()
                    // dataId must hold a plain integer here; a non-numeric value makes toInt
                    // throw.
                    bundle.putInt("newsId", item.dataId.toInt())
                    openActivity(NewsDetailAct::class.java, bundle)
                }
                "2" -> {
                    val bundle = Bundle()
                    // This type uses the banner's title and jumpUrl; dataId is not read.
                    bundle.putString("title", item.title)
                    bundle.putString("url", item.jumpUrl)
                    openActivity(HtmlPageAct1::class.java, bundle)
                }
                "4" -> {
                    val bundle = Bundle()
                    bundle.putInt("circle", item.dataId.toInt())
                    openActivity(CircleDetailAct::class.java, bundle)
                }
                "5" -> {
                    if (StringUtil.isEmpty(SharedUtil.get().getString("token", ""))) {
                        openActivity(LoginAct::class.java)
                    } else {
                        openActivity(SportsHomeAct::class.java)
                    }
                }
                "6", "7", "8", "9" -> {
                    // Only the login is checked here; bannerClick applies the real-name rule for
                    // each type.
                    if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
                        openActivity(LoginAct::class.java)
                    } else {
                        bannerClick(item.recourceType, item.dataId.toInt())
                    }
                }
            }
        }
        // BannerInfo carries only the image URL. The images are actually drawn by loadImage from
        // bannerList.
        val bannerInfoList = ArrayList<BannerInfo>()
        list.forEach {
            val info = BannerInfo()
            info.imgUrl = it.imgUrl
            bannerInfoList.add(info)
        }
        // Data is set after both listeners are attached, so the first page already loads and
        // routes.
        banner.setBannerData(R.layout.layout_banner, bannerInfoList)
    }

    /**
     * Banner types 6 to 9 (activity, quiz, questionnaire, vote), each behind its real-name flag.
     */
    fun bannerClick(recourceType: String, id: Int) {
        // Each type uses its own config flag. Any other type requires real name, though only "6"
        // to "9" arrive here.
        val needRealName = when (recourceType) {
            "6" -> MyConstant.functionConfig.onlineActivityNeedRealName
            "7" -> MyConstant.functionConfig.onlineAnswerSheetNeedRealName
            "8" -> MyConstant.functionConfig.onlineQuestionnaireNeedRealName
            "9" -> MyConstant.functionConfig.onlineVoteSheetNeedRealName
            else -> true
        }
        // On failure checkRealName has already shown the prompt, so nothing opens.
        if (needRealName && !checkRealName()) {
            return
        }
        val bundle = Bundle()
        when (recourceType) {
            "6" -> {
                bundle.putInt("activityId", id)
                openActivity(EnrollDetailAct::class.java, bundle)
            }
            "7" -> {
                bundle.putInt("answerSheetId", id)
                openActivity(AnswerAct::class.java, bundle)
            }
            "8" -> {
                bundle.putInt("questionnaireId", id)
                openActivity(ExamineAct::class.java, bundle)
            }
            "9" -> {
                // Type "9" reuses AnswerAct with the same answerSheetId key and adds type 1.
                bundle.putInt("answerSheetId", id)
                bundle.putInt("type", 1)
                openActivity(AnswerAct::class.java, bundle)
            }
        }
    }

    /**
     * An empty answer hides the column list; otherwise the list is replaced with a mutable copy.
     */
    override fun setHomeColumn(list: List<NewsColumn>) {
        if (ArrayUtil.isEmpty(list)) {
            rcvHomeColumn.visibility = View.GONE
        } else {
            rcvHomeColumn.visibility = View.VISIBLE
            columnAdapter.setNewData(list.toMutableList())
        }
    }

    /**
     * An empty answer hides the whole hot-video block, header included.
     */
    override fun setVideo(list: List<Video>) {
        if (ArrayUtil.isEmpty(list)) {
            llVideo.visibility = View.GONE
        } else {
            llVideo.visibility = View.VISIBLE
            videoAdapter.setNewData(list.toMutableList())
        }
    }

    override fun setNews(list: List<News>) {
        // Both finish calls come before the empty check, so an empty news answer still stops the
        // spinner.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        if (ArrayUtil.isEmpty(list)) {
            llNews.visibility = View.GONE
        } else {
            llNews.visibility = View.VISIBLE
            newsAdapter.setNewData(list.toMutableList())
        }
    }

    /**
     * Unlike the other sections, circles are not hidden when empty. An empty list stays, and
     * onResume's first two passes request it again.
     */
    override fun setCircleData(list: List<Circle>) {
        circleAdapter.setNewData(list.toMutableList())
    }

    /**
     * Posts follow the same rule as circles: replaced as given, never hidden.
     */
    override fun setPostData(posts: List<Posts>) {
        postsAdapter.setNewData(posts.toMutableList())
    }

    override fun likedUpdate() {
        // presenter.liked changes the item itself, so this rebinds every row to show the new liked
        // state.
        postsAdapter.notifyDataSetChanged()
    }

    override fun onSetNoitceCount(count: Int) {
        // This only turns the dot on; onResume and setNoticeCount are the places it is hidden.
        if (count > 0) {
            vNotice.visibility = View.VISIBLE
        }
    }

    override fun showView(type: Int) {
        when (type) {
            // Types 0, 1 and 2 show the dot; any other type leaves it unchanged.
            0, 1, 2 -> vNotice.visibility = View.VISIBLE
        }
    }

    override fun setIsDianji(dianji: Boolean) {
        // Stored on the presenter, where onResume reads it to stop reporting the visit.
        presenter.isDianji = dianji
    }

    override fun setPsychology(string: String) {
        // Closes the popup opened by the "心理测评" entry first, so an empty answer still clears it
        // and then opens nothing.
        bHideLoading()
        if (string.isNotEmpty()) {
            val bundle = Bundle()
            bundle.putString("title", "心理测评")
            bundle.putString("url", "https://psychology.example/eap.html?account=" + string)
            openActivity(HtmlPageAct1::class.java, bundle)
        }
    }

    fun initFunctionAdapter() {
        RecyManager.setHorizontaGrid(activity, rcvFunction, 2)
        // The adapter starts with the bundled entries, so the grid is never empty before
        // homePageIcon answers and setLuckDraw always has an index 6.
        functionAdapter = object : BaseQuickAdapter<HomeFunction, BaseViewHolder>(R.layout.item_home_function, buildFunctions(null)) {
            override fun convert(holder: BaseViewHolder, item: HomeFunction) {
                // A remote icon path wins; an empty one falls back to the bundled resource in
                // picId.
                if (item.iconPath.isNotEmpty()) {
                    Glide.with(activity).load(item.iconPath).into(holder.getView<ImageView>(R.id.ivFunction))
                } else {
                    Glide.with(activity).load(item.picId).into(holder.getView<ImageView>(R.id.ivFunction))
                }
                holder.setText(R.id.actvFunction, item.name)
                holder.getView<RelativeLayout>(R.id.rlItem).setOnClickListener {
                    // The entry name is the routing key for openActivity(String).
                    openActivity(item.name)
                }
            }
        }
        rcvFunction.adapter = functionAdapter
        rcvsb.bindRecyclerView(rcvFunction)
    }

    fun initHomeTypeAdapter() {
        RecyManager.setBaseVertical(activity, rcvHomeType)
        homeTypeAdapter = object : BaseQuickAdapter<HomeTypeData, BaseViewHolder>(R.layout.item_home_type, ArrayList()) {
            override fun convert(holder: BaseViewHolder, item: HomeTypeData) {
                Glide.with(activity).load(item.icon).into(holder.getView<ImageView>(R.id.rivCover))
                holder.setText(R.id.tvName, item.name)
                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    // jumpAndroid goes to the same string router as the grid, so only values
                    // matching one of its cases open anything.
                    openActivity(item.jumpAndroid)
                }
            }
        }
        rcvHomeType.adapter = homeTypeAdapter
    }

    fun initColumnAdapter() {
        RecyManager.setHorizontalBase(activity, rcvHomeColumn)
        columnAdapter = object : BaseQuickAdapter<NewsColumn, BaseViewHolder>(R.layout.item_home_column, ArrayList()) {
            override fun convert(holder: BaseViewHolder, item: NewsColumn) {
                holder.setText(R.id.tvColumn, item.name)
                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    val bundle = Bundle()
                    // The whole NewsColumn is passed as a Serializable extra under "column".
                    bundle.putSerializable("column", item)
                    openActivity(NewsListAct::class.java, bundle)
                }
            }
        }
        rcvHomeColumn.adapter = columnAdapter
    }

    fun initVideoAdapter() {
        RecyManager.setHorizontalBase(activity, rcvVideo)
        RecyManager.setItemDecoration(rcvVideo, 0, 0, 0, 30)
        videoAdapter = object : BaseQuickAdapter<Video, BaseViewHolder>(R.layout.item_home_video, ArrayList()) {
            override fun convert(holder: BaseViewHolder, item: Video) {
                Glide.with(activity).load(item.videoCoverImg).into(holder.getView<ImageView>(R.id.rivCover))
                holder.getView<RoundedImageView>(R.id.rivCover).setOnClickListener {
                    if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
                        openActivity(LoginAct::class.java)
                    } else {
                        val bundle = Bundle()
                        bundle.putInt("videoType", 2)
                        // ArrayList(data) passes a new list holding the same items, so later
                        // adapter replacements do not change what PlayerAct received.
                        bundle.putSerializable("videoList", ArrayList(data))
                        bundle.putInt("pageNum", 1)
                        // The key is spelled "positon"; the receiving screen has to read that
                        // exact key.
                        bundle.putInt("positon", holder.layoutPosition)
                        bundle.putString("queryShowType", "homePage")
                        openActivity(PlayerAct::class.java, bundle)
                    }
                }
            }
        }
        rcvVideo.adapter = videoAdapter
    }

    fun initNewsAdapter() {
        RecyManager.setBaseVertical(activity, rcvNews)
        newsAdapter = object : BaseQuickAdapter<News, BaseViewHolder>(R.layout.item_news, ArrayList()) {
            override fun convert(holder: BaseViewHolder, item: News) {
                // When the image fails to load, the bundled gonghuiyun image is shown instead.
                Glide.with(activity).load(item.imgUrl).error(R.mipmap.gonghuiyun)
                    .into(holder.getView<ImageView>(R.id.riv))
                holder.setText(R.id.tvTitle, item.newsTitle)
                // The current time is formatted with the same pattern as createTime so getTimeDiff
                // can compare the two.
                val now = DateUtils.getDate(System.currentTimeMillis(), DateUtils.PATTERN_YMDHMS)
                holder.setText(R.id.tvTime, DateUtils.getTimeDiff(item.createTime, now, DateUtils.PATTERN_YMDHMS))
                // With comments turned off in the config, the comment icon and count are hidden;
                // setGone with false means GONE.
                if (!MyConstant.functionConfig.guildCloudCommentOpen) {
                    holder.setGone(R.id.ivComment, false)
                    holder.setGone(R.id.tvCommentNum, false)
                } else {
                    holder.setText(R.id.tvCommentNum, item.commentNum.toString())
                }
                // The like icon and count follow guildCloudLikedOpen in the same way.
                if (!MyConstant.functionConfig.guildCloudLikedOpen) {
                    holder.setGone(R.id.ivLike, false)
                    holder.setGone(R.id.tvLikeNum, false)
                } else {
                    holder.setText(R.id.tvLikeNum, item.likeNum.toString())
                }
                // News detail opens with no login check, unlike circles and posts.
                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("newsId", item.id)
                    openActivity(NewsDetailAct::class.java, bundle)
                }
            }
        }
        rcvNews.adapter = newsAdapter
    }

    fun initCircleAdapter() {
        RecyManager.setHorizontalBase(activity, rcvCircle)
        RecyManager.setItemDecoration(rcvCircle, 0, 0, 7, 7)
        circleAdapter = object : BaseQuickAdapter<Circle, BaseViewHolder>(R.layout.item_circle_follow, ArrayList()) {
            override fun convert(holder: BaseViewHolder, item: Circle) {
                Glide.with(activity).load(item.imageUrl).into(holder.getView<ImageView>(R.id.iv_leftImg))
                holder.setText(R.id.tvCircelName, item.circleName)
                holder.setText(R.id.tvCircelHot, item.followCount.toString())
                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    // Logged-out taps go to LoginAct before any real-name prompt can appear.
                    if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
                        openActivity(LoginAct::class.java)
                        return@setOnClickListener
                    }
                    // The prompt text passed here appears before the real-name requirement in the
                    // popup.
                    if (checkRealName("圈子")) {
                        val bundle = Bundle()
                        bundle.putInt("circle", item.circleId)
                        openActivity(CircleDetailAct::class.java, bundle)
                    }
                }
            }
        }
        rcvCircle.adapter = circleAdapter
    }

    fun initPostsAdapter() {
        RecyManager.setBaseVertical(activity, rcvPosts)
        postsAdapter = object : BaseQuickAdapter<Posts, BaseViewHolder>(R.layout.item_circle_posts, ArrayList()) {
            override fun convert(holder: BaseViewHolder, item: Posts) {
                Glide.with(activity).load(item.userAvatar).into(holder.getView<ImageView>(R.id.rivCovertar))
                holder.setText(R.id.tvNickName, item.realName)
                holder.setText(R.id.tvTime, item.createTime)
                holder.setText(R.id.tvCircelTitle, item.postsTitle)
                holder.setText(R.id.tvComment, "${item.commentCount}")
                holder.setText(R.id.tvLike, "${item.likedCount}")
                holder.setText(R.id.tvLooked, "${item.lookCount}")
                holder.setText(R.id.tvCircelName, item.circleName)
                holder.getView<ImageView>(R.id.iv_postLike).setImageResource(
                    if (item.ifLiked) R.mipmap.circle_posts_like_red else R.mipmap.circle_posts_like
                )
                // Only the first comment is previewed. A systemComment of "1" replaces the
                // author's name with the fixed organisation label.
                if (item.postsCommentList.size > 0) {
                    holder.getView<LinearLayout>(R.id.llCommentAll).visibility = View.VISIBLE
                    holder.setText(R.id.tvCommentMsg, "${item.postsCommentList[0].realName}:${item.postsCommentList[0].content}")
                    if ("1" == item.postsCommentList[0].systemComment) {
                        holder.setText(R.id.tvCommentMsg, "示例机构:${item.postsCommentList[0].content}")
                    }
                } else {
                    holder.getView<LinearLayout>(R.id.llCommentAll).visibility = View.GONE
                }
                // Up to three thumbnails; more images show as "+n" on the third.
                if (item.imageUrls.isNotEmpty()) {
                    holder.getView<LinearLayout>(R.id.ll_phones).visibility = View.VISIBLE
                    // Holders are recycled, so every slot is reset before the loop below shows
                    // only the ones it needs.
                    holder.getView<TextView>(R.id.tvMore).visibility = View.GONE
                    holder.getView<RoundedImageView>(R.id.rivCover1).visibility = View.INVISIBLE
                    holder.getView<RoundedImageView>(R.id.rivCover2).visibility = View.INVISIBLE
                    holder.getView<RelativeLayout>(R.id.rlCover3_).visibility = View.INVISIBLE
                    // Example: with five images, indices 0 to 2 fill the three slots, index 3
                    // shows "+2" (5 - 3) and index 4 matches no case. With two images, the third
                    // slot stays INVISIBLE and keeps its width.
                    for (index in 0 until item.imageUrls.size) {
                        when (index) {
                            0 -> {
                                holder.getView<RoundedImageView>(R.id.rivCover1).visibility = View.VISIBLE
                                Glide.with(activity).load(item.imageUrls[index]).into(holder.getView<ImageView>(R.id.rivCover1))
                            }
                            1 -> {
                                holder.getView<RoundedImageView>(R.id.rivCover2).visibility = View.VISIBLE
                                Glide.with(activity).load(item.imageUrls[index]).into(holder.getView<ImageView>(R.id.rivCover2))
                            }
                            2 -> {
                                holder.getView<RelativeLayout>(R.id.rlCover3_).visibility = View.VISIBLE
                                Glide.with(activity).load(item.imageUrls[index]).into(holder.getView<ImageView>(R.id.rivCover3))
                            }
                            3 -> {
                                holder.getView<TextView>(R.id.tvMore).visibility = View.VISIBLE
                                holder.getView<TextView>(R.id.tvMore).text = "+" + (item.imageUrls.size - 3)
                            }
                        }
                    }
                } else {
                    holder.getView<LinearLayout>(R.id.ll_phones).visibility = View.GONE
                }
                holder.getView<LinearLayout>(R.id.llFollow).setOnClickListener {
                    if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
                        openActivity(LoginAct::class.java)
                        return@setOnClickListener
                    }
                    if (checkRealName("点赞帖子")) {
                        // The same llFollow view is handed to presenter.liked and then disabled,
                        // so repeat taps do nothing while the like request is out.
                        presenter.liked(item, holder.getView<LinearLayout>(R.id.llFollow))
                        holder.getView<LinearLayout>(R.id.llFollow).isEnabled = false
                    }
                }
                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
                        openActivity(LoginAct::class.java)
                        return@setOnClickListener
                    }
                    if (checkRealName("查看帖子详情")) {
                        val bundle = Bundle()
                        // Only circlePostsId is passed; the detail screen loads the rest itself.
                        bundle.putInt("circlePostsId", item.circlePostsId)
                        openActivity(PostsDetailAct::class.java, bundle)
                    }
                }
            }
        }
        rcvPosts.adapter = postsAdapter
    }

    /**
     * Opens a feature by its name. Without a stored token every name leads to LoginAct; names
     * without a case do nothing.
     */
    fun openActivity(functionName: String) {
        // The login check comes first for every name, so a logged-out tap never reaches a
        // real-name prompt.
        if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
            openActivity(LoginAct::class.java)
            return
        }
        when (functionName) {
            "通知" -> {
                // The prompt text is the name with a prefix, as in the circle case below.
                if (checkRealName("查看$functionName")) {
                    openActivity(NoticeHomeAct::class.java)
                }
            }
            "圈子" -> {
                if (checkRealName("查看$functionName")) {
                    openActivity(CircleHomeAct::class.java)
                }
            }
            "政策法规" -> {
                // When channelNewsNeedRealName is false, the real-name check is skipped and
                // ZCFGAct opens directly.
                if (!MyConstant.functionConfig.channelNewsNeedRealName || checkRealName(functionName)) {
                    openActivity(ZCFGAct::class.java)
                }
            }
            "地标徒步" -> {
                if (checkRealName(functionName)) {
                    openActivity(StepRankingAct::class.java)
                }
            }
            "会员福利" -> {
                // The same optional rule as above, governed by vipActivityRealName.
                if (!MyConstant.functionConfig.vipActivityRealName || checkRealName(functionName)) {
                    openActivity(HYFLHomeAct::class.java)
                }
            }
            "油田棋牌" -> {
                if (checkRealName(functionName)) {
                    openActivity(GameAct::class.java)
                }
            }
            "活动抽奖" -> {
                if (checkRealName(functionName)) {
                    val bundle = Bundle()
                    bundle.putInt("type", 0)
                    openActivity(LuckAct::class.java, bundle)
                }
            }
            "电子书屋" -> {
                // The time is getTimestampToday divided by 1000, minus 3600. It becomes the time
                // parameter of the signed string.
                val now = DateUtils.getTimestampToday() / 1000 - 3600
                val jmStr =
                    "appID=YOUR_APP_ID&appKey=YOUR_APP_KEY&userName=${MyConstant.myInfo.userName}&userId=${MyConstant.myInfo.id}&time=$now"
                // The sign is AESUtils.getMd5Value over jmStr, then appended after it. The URL
                // must contain exactly the string that was signed.
                val sign = AESUtils.getMd5Value(jmStr)
                val bundle = Bundle()
                bundle.putString("title", "电子书屋")
                bundle.putString("url", RequestURL.book + jmStr + "&sign=" + sign)
                openActivity(HtmlPageAct1::class.java, bundle)
            }
            "积分中心" -> {
                // Opens with only the login check; there is no real-name rule.
                openActivity(IntegralAct::class.java)
            }
            "心理测评" -> {
                // The loading popup closes in setPsychology.
                bShowLoading()
                // The answer comes back in setPsychology, which builds the page URL from the
                // returned string.
                presenter.psychology()
            }
            "在线报名" -> {
                if (!MyConstant.functionConfig.onlineActivityNeedRealName || checkRealName(functionName)) {
                    openActivity(EnrollAct::class.java)
                }
            }
            "反间防谍" -> {
                if (checkRealName(functionName)) {
                    openActivity(FJFDAct::class.java)
                }
            }
            "在线答题" -> openOnline(functionName, 0, MyConstant.functionConfig.onlineAnswerSheetNeedRealName)
            "在线投票" -> openOnline(functionName, 1, MyConstant.functionConfig.onlineVoteSheetNeedRealName)
            "我说的算" -> openOnline(functionName, 2, MyConstant.functionConfig.onlineQuestionnaireNeedRealName)
            "在线课堂" -> {
                if (!MyConstant.functionConfig.onlineCourseNeedRealName || checkRealName(functionName)) {
                    openActivity(ClassroomAct::class.java)
                }
            }
            "微视" -> {
                // No real-name check, as with the integral centre.
                openActivity(MinVideoAct::class.java)
            }
            "会费缴纳" -> {
                val bundle = Bundle()
                bundle.putString("title", "会费缴纳")
                // A fixed page opened in HtmlPageAct1; only the login check applies.
                bundle.putString("url", "https://pay.example/Authentication/AuthLogin.aspx?agentid=demo")
                openActivity(HtmlPageAct1::class.java, bundle)
            }
        }
    }

    /**
     * DTTPDCAct serves quizzes (type 0), votes (1) and questionnaires (2).
     */
    fun openOnline(functionName: String, type: Int, needRealName: Boolean) {
        // With needRealName false the check is skipped; otherwise the prompt decides.
        if (!needRealName || checkRealName(functionName)) {
            val bundle = Bundle()
            bundle.putInt("type", type)
            openActivity(DTTPDCAct::class.java, bundle)
        }
    }

    /**
     * True for realStatus "yishiming"; otherwise shows the prompt, whose label 1 opens
     * CheckNameAct, and returns false.
     */
    fun checkRealName(text: String = ""): Boolean {
        // Only this exact realStatus value passes; any other value, including empty, prompts.
        if ("yishiming" == MyConstant.myInfo.realStatus) {
            return true
        }
        // The popup is shown and false is returned at once. Opening CheckNameAct happens later,
        // when the popup is dismissed with label 1.
        MyPopup(activity, object : IPopupDismiss {
            override fun onDismiss(label: Int) {
                if (label == 1) {
                    openActivity(CheckNameAct::class.java)
                }
            }
        }).show("${text}需要实名认证", "稍后认证", "立即认证", 1, true)
        return false
    }

    override fun showLoading(text: String) {
        // Presenter requests show the base class's loading popup with the given text.
        bShowLoading(text)
    }

    override fun hideLoading() {
        // Presenter requests close the same popup.
        bHideLoading()
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, ending the registration made in init.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
