/*
 * Runs the sports home screen. init sizes the status-bar spacer, wires the click and scroll
 * handlers and builds one RecyclerView adapter per section, then asks the presenter for the
 * platform count and for the page data. The presenter answers through the ISportsHomeView setters.
 * Each setter hides its section when the data is empty, or shows it and passes the list to that
 * section's adapter. The adapters are lateinit fields, so every init*Adapter call must finish
 * before the presenter calls back. Shared state is small: rankType picks the ranking list,
 * rsjIndex marks the highlighted thumbnail, and cvvList gathers banner videos so they can be
 * paused on page change and suspended in onDestroy.
 */
package com.evtevan.tradeunion.mvp.sports.sports_home

import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.angcyo.tablayout.DslTabLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.BannerInfo
import com.evtevan.tradeunion.bean.SportsGuessHome
import com.evtevan.tradeunion.bean.SportsHome
import com.evtevan.tradeunion.bean.SportsHomeIcon
import com.evtevan.tradeunion.bean.SportsHomeJgq
import com.evtevan.tradeunion.bean.SportsPlay
import com.evtevan.tradeunion.bean.SportsPlayOption
import com.evtevan.tradeunion.bean.SportsRank
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.htmlnew.HtmlPageAct1
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.mvp.sports.sports_flash.SportsFlashAct
import com.evtevan.tradeunion.mvp.sports.sports_guess.SportsGuessAct
import com.evtevan.tradeunion.mvp.sports.sports_order.SportsOrderAct
import com.evtevan.tradeunion.mvp.sports.sports_play.SportsPlayAct
import com.evtevan.tradeunion.mvp.sports.sports_rank.SportsRankAct
import com.evtevan.tradeunion.mvp.sports.sports_result.SportsResultAct
import com.evtevan.tradeunion.mvp.sports.sports_story.SportsStoryAct
import com.evtevan.tradeunion.mvp.sports.sports_story_detial.SportsStoryDetailAct
import com.evtevan.tradeunion.mvp.sports.sports_trends.SportsTrendsAct
import com.evtevan.tradeunion.mvp.sports.sports_winners.SportsWinnersAct
import com.evtevan.tradeunion.mvp.unione.news_detail.NewsDetailAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.tools.MathUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.CustomVideoView
import com.evtevan.tradeunion.utils.view.RecyManager
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.stx.xhb.xbanner.XBanner

/**
 * View half of the MVP pair with SportsHomePresenter. The presenter is built in initPresenter,
 * receives requests from this class and pushes data back through the ISportsHomeView overrides
 * below.
 */
class SportsHomeAct : BaseMvpActivity<ISportsHomeView, SportsHomePresenter>(), ISportsHomeView {

    /**
     * Holds every VideoView bound for a banner item of type "1". A view is appended each time such
     * a page is bound, and nothing here removes entries. onPageSelected pauses them all, and
     * onDestroy suspends them all.
     */
    val cvvList: MutableList<VideoView> = mutableListOf()
    override fun initViewId(): Int {
        return R.layout.act_sports_home
    }

    override fun initPresenter(): SportsHomePresenter {
        return SportsHomePresenter(this)
    }

    /**
     * Order matters here. The listeners and all adapters are created before requestData, because
     * the setters called back by the presenter dereference the lateinit adapter fields. If
     * requestData ran first, a fast response could reach an uninitialized adapter.
     */
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(false, R.color.trans_0)
        // The spacer vStateBar is given the status-bar height, so the title row starts below a
        // transparent status bar instead of under it.
        val params = findViewById<View>(R.id.vStateBar).layoutParams as LinearLayout.LayoutParams
        params.height = getStatusBarHeight()
        findViewById<View>(R.id.vStateBar).layoutParams = params
        onClick()
        initJgq()
        initPrizeAdapter()
        initPlayAdapter()
        initPlayProphesyAdapter()
        initMedalAdapter()
        initIntergralAdapter()
        initPlayYunAdapter()
        initRsjAdapter()
        initStoryAdapter()
        initZbAdapter()
        // The platform-count request goes out before the page data request. Both answer
        // asynchronously through the presenter.
        presenter.numberOfPlatforms()
        presenter.requestData()
    }

    /**
     * Stopping the screen sends the platform-count request again. This is the same call that init
     * makes.
     */
    override fun onStop() {
        super.onStop()
        presenter.numberOfPlatforms()
    }

    /**
     * Registers every listener that does not depend on loaded data. The handlers read presenter
     * getters at click time, so they always act on whatever the latest requestData delivered, or
     * do nothing if that data is still null.
     */
    fun onClick(){
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        // Pull-to-refresh reloads every section. The refresh indicator is stopped in setRelated,
        // not here.
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener { presenter.requestData() }
        // Title bar fades in over the first 300px of scrolling
        findViewById<NestedScrollView>(R.id.nsv).setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            var alphaValue = when {
                // The alpha is scrollY/300, clamped at 1. For example, scrollY 90 gives 0.3,
                // scrollY 150 gives 0.5, and 450 or more gives 1.
                scrollY >= 300 -> {
                    1f
                }
                else -> {
                    (scrollY/300.0).toFloat()
                }
            }
            // Above 0.6, which first happens at scrollY 181 (181/300 ≈ 0.603), the bar is mostly
            // opaque. initStatusBar is then called with true, and the back arrow is tinted gray.
            // Below that, the arrow stays white over the top image. This runs on every scroll
            // event, not only when the threshold is crossed.
            if (alphaValue>0.6) {
                initStatusBar(true, R.color.trans_0)
                findViewById<ImageView>(R.id.ivBack).setColorFilter(ContextCompat.getColor(activity,R.color.gray_3))
            }else{
                initStatusBar(false, R.color.trans_0)
                findViewById<ImageView>(R.id.ivBack).setColorFilter(ContextCompat.getColor(activity,R.color.white))
            }
            // The spacer and the title row get the same alpha, so they fade together as one bar.
            findViewById<View>(R.id.vStateBar).alpha = alphaValue
            findViewById<LinearLayout>(R.id.llTItle).alpha = alphaValue
        }
        // Reacts only to a user tap on a different tab. Programmatic selection and re-tapping the
        // current tab leave rankType and the list visibility unchanged.
        findViewById<DslTabLayout>(R.id.tabRank).configTabLayoutConfig {
            onSelectIndexChange = { fromIndex, selectIndexList, reselect, fromUser ->
                if (fromUser && !reselect) {
                    // Tab 0 shows the medal table and tab 1 the integral table. The other table is
                    // set to GONE, so exactly one list is visible after a switch. rankType is also
                    // sent to SportsRankAct.
                    rankType = selectIndexList.first()
                    findViewById<LinearLayout>(R.id.llModal).visibility = if (rankType == 0) VISIBLE else GONE
                    findViewById<LinearLayout>(R.id.llIntegral).visibility = if (rankType == 1) VISIBLE else GONE
                }
            }
        }
        // Tapping the scrolling flash bar opens the full flash list. The bar itself is shown or
        // hidden in setSskx.
        findViewById<LinearLayout>(R.id.llSskx).setOnClickListener { openActivity(SportsFlashAct::class.java) }
        findViewById<RelativeLayout>(R.id.llGuessBanner).setOnClickListener {
            openGuess()
        }
        // Does nothing until guess data has loaded. Once it has, a positive notice guess id opens
        // the winners page with that id. Zero or a negative id only shows a toast.
        findViewById<Button>(R.id.btnWinners).setOnClickListener {
            if (presenter.getGuessHome()!=null) {
                if (presenter.getGuessHome()!!.getNoticeJumGuessId()>0) {
                    val bundle = Bundle()
                    bundle.putInt("guessId", presenter.getGuessHome()!!.getNoticeJumGuessId())
                    openActivity(SportsWinnersAct::class.java, bundle)
                }else {
                    SmartToast.emotion().success("暂未公布活动获奖名单")
                }
            }
        }
        findViewById<TextView>(R.id.tvOrder).setOnClickListener {
            openActivity(SportsOrderAct::class.java)
        }
        // The URL comes from the presenter's live data at tap time. When no live data is loaded,
        // HtmlPageAct1 receives an empty string.
        findViewById<TextView>(R.id.tvReview).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title", "精彩回顾")
            bundle.putString("url", presenter.getLive()?.getPlayBackUrl() ?:"")
            openActivity(HtmlPageAct1::class.java, bundle)
        }
        // Opens the same web page as tapping the cover. This button is only visible while the live
        // status is "1" (see setLive).
        findViewById<Button>(R.id.btnToLive).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title", "直播中心")
            bundle.putString("url", presenter.getLive()?.getLiveUrl() ?:"")
            openActivity(HtmlPageAct1::class.java, bundle)
        }
        // The cover opens the live page only while the live status is "1". This matches the
        // condition under which setLive shows btnToLive, so the cover and the button behave alike.
        findViewById<RoundedImageView>(R.id.rivLive).setOnClickListener {
            if (presenter.getLive() != null && presenter.getLive()!!.getLiveStatus() == "1") {
                val bundle = Bundle()
                bundle.putString("title", "直播中心")
                bundle.putString("url", presenter.getLive()?.getLiveUrl() ?:"")
                openActivity(HtmlPageAct1::class.java, bundle)
            }
        }
        // Passes the tab currently selected here, so the full ranking page can open on the same
        // list.
        findViewById<TextView>(R.id.tvMoreRank).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("rankType", rankType)
            openActivity(SportsRankAct::class.java, bundle)
        }
        findViewById<TextView>(R.id.tvMoreStory).setOnClickListener {
            openActivity(SportsStoryAct::class.java)
        }
    }

    /**
     * Loads the remote top and guess banners, falling back to bundled images when a load fails. It
     * then rebuilds the eight navigation shortcuts from the navigation icons.
     */
    override fun setIcon(homeIcon: SportsHomeIcon) {
        Glide.with(activity).load(homeIcon.getHomePageTopBannerUrl())
            .error(R.mipmap.sports_home_top)
            .into(findViewById<ImageView>(R.id.ivTop))
        Glide.with(activity).load(homeIcon.getCompetitionGuessBannerUrl())
            .error(R.mipmap.sports_guess)
            .into(findViewById<ImageView>(R.id.ivGuess))
        findViewById<TextView>(R.id.tvZbPhone).text = "电话：" + homeIcon.getRelatedProductPhone()

        // The order of this list is positional. The click handler in initJgq maps positions 0 to 7
        // to sections, so reordering entries here must be mirrored in that when block.
        val jgqList = mutableListOf(
            SportsHomeJgq(R.mipmap.sports_jgq_sczx, homeIcon.getHomePageNavigation().getCompetitionScheduleIcon(), "赛程中心"),
            SportsHomeJgq(R.mipmap.sports_jgq_live, homeIcon.getHomePageNavigation().getLiveCentreIcon(), "比赛直播"),
            SportsHomeJgq(R.mipmap.sports_jgq_ssjc, homeIcon.getHomePageNavigation().getCompetitionGuessIcon(), "有奖竞猜"),
            SportsHomeJgq(R.mipmap.sports_jgq_ydh, homeIcon.getHomePageNavigation().getCloudSportIcon(), "云竞技"),
            SportsHomeJgq(R.mipmap.sports_jgq_phb, homeIcon.getHomePageNavigation().getRankingIcon(), "排行榜"),
            SportsHomeJgq(R.mipmap.sports_jgq_rsj, homeIcon.getHomePageNavigation().getBurnInstantIcon(), "燃瞬间"),
            SportsHomeJgq(R.mipmap.sports_jgq_ydgs, homeIcon.getHomePageNavigation().getSportsStoryIcon(), "运动故事"),
            SportsHomeJgq(R.mipmap.sports_jgq_zb, homeIcon.getHomePageNavigation().getRelatedProductIcon(), "赛事周边")
        )
        jgqAdapter.setNewData(jgqList)
    }

    /**
     * An empty flash text hides the bar completely. Otherwise the text is set and the view is
     * selected, since a TextView only runs a marquee ellipsize while it is selected or focused.
     */
    override fun setSskx(sskxContent: String) {
        if (StringUtil.isEmpty(sskxContent)) {
            findViewById<LinearLayout>(R.id.llSskx).visibility = GONE
        }else {
            findViewById<LinearLayout>(R.id.llSskx).visibility = VISIBLE
            findViewById<TextView>(R.id.tvSskx).text = sskxContent
            findViewById<TextView>(R.id.tvSskx).isSelected = true
        }
    }

    /**
     * Binds every banner page from the captured bannerList, indexed by position. Type "1" items
     * are videos played in place. Type "0" items open a news article when clicked. Other types
     * only show a cover and title.
     */
    override fun setBanner(bannerList: List<BannerInfo>) {
        findViewById<XBanner>(R.id.banner).loadImage { banner, model, viewList, position ->
            val ivCover = viewList.findViewById<RoundedImageView>(R.id.ivCover)
            val tvTitle = viewList.findViewById<TextView>(R.id.tvTitle)
            val ivMore = viewList.findViewById<ImageView>(R.id.ivMore)
            val maskView = viewList.findViewById<View>(R.id.maskView)
            val video = viewList.findViewById<CustomVideoView>(R.id.cvv)
            val ivPlay = viewList.findViewById<ImageView>(R.id.ivPlay)

            // Only the last page shows the "more" arrow. For example, with 4 items only position 3
            // (4 - 1) shows it, and it opens the trends list.
            ivMore.visibility = if (bannerList.size - 1 == position) VISIBLE else GONE
            ivMore.setOnClickListener {
                openActivity(SportsTrendsAct::class.java)
            }

            Glide.with(activity).load(bannerList[position].getCoverPictureUrl()).into(ivCover)
            tvTitle.text = bannerList[position].getDynamicHeading()
            // For a video item, the path is set up front and the play overlay is shown. The view
            // is recorded in cvvList so page changes can pause it.
            if (bannerList[position].getType() == "1") {
                ivPlay.visibility = VISIBLE
                video.setVideoPath(bannerList[position].getVideoUrl())
                cvvList.add(video)
            } else {
                ivPlay.visibility = GONE
            }
            // Play reveals the video and a mask above the cover, then starts playback. Tapping the
            // running video pauses it.
            ivPlay.setOnClickListener {
                video.visibility = VISIBLE
                maskView.visibility = VISIBLE
                video.start()
            }
            video.setOnClickListener {
                video.pause()
            }
            // Keeps the play button in sync with playback. It is hidden while playing and shown
            // again on pause.
            video.setPlayPauseListener(object : CustomVideoView.PlayPauseListener {
                override fun onPlay() {
                    ivPlay.visibility = GONE
                }
                override fun onPause() {
                    ivPlay.visibility = VISIBLE
                }

            })
            // When playback ends, the cover is restored by hiding the video and the mask, and the
            // play button is shown again.
            video.setOnCompletionListener {
                ivPlay.visibility = VISIBLE
                video.visibility = GONE
                maskView.visibility = GONE
            }
        }
        // The page binder above is registered before the data is set. The same bannerList then
        // drives both binding and clicks.
        findViewById<XBanner>(R.id.banner).setBannerData(R.layout.layout_sports_home_banner, bannerList)
        findViewById<XBanner>(R.id.banner).setOnItemClickListener { banner, model, view, position ->
            val info = bannerList[position]
            // Only type "0" items navigate. The id is parsed with MathUtil.getInt before being
            // passed as newsId.
            if (info.getType() == "0") {
                val bundle = Bundle()
                bundle.putInt("newsId", MathUtil.getInt(info.getLaborUnionCloudId()))
                openActivity(NewsDetailAct::class.java, bundle)
            }
        }
        findViewById<XBanner>(R.id.banner).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Pausing every collected video on any page change keeps a video from playing on a
            // page that has scrolled out of view.
            override fun onPageSelected(position: Int) {
                for (view in cvvList) {
                    view.pause()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun setGuess(guessHome: SportsGuessHome) {
        // An empty guess title hides its TextView. The notice line is selected so that its marquee
        // scrolls.
        findViewById<TextView>(R.id.tvGuessTitle).visibility = if (StringUtil.isEmpty(guessHome.getGuessTitle())) GONE else VISIBLE
        findViewById<TextView>(R.id.tvGuessTitle).text = guessHome.getGuessTitle()
        findViewById<TextView>(R.id.tvJckx).text = guessHome.getNoticeContent()
        findViewById<TextView>(R.id.tvJckx).isSelected = true
        // The prize row is hidden when the guess has no prizes, and otherwise gets the full prize
        // list.
        if (ArrayUtil.isEmpty(guessHome.getPrizes())) {
            findViewById<RecyclerView>(R.id.rcvPrize).visibility = GONE
        } else {
            findViewById<RecyclerView>(R.id.rcvPrize).visibility = VISIBLE
            prizeAdapter.setNewData(guessHome.getPrizes())
        }
    }

    /**
     * The cloud-competition section is hidden when the list is empty. Otherwise the list goes to
     * playYunAdapter.
     */
    override fun setCloud(cloudList: List<SportsHome>) {
        if (ArrayUtil.isEmpty(cloudList)) {
            findViewById<View>(R.id.llYun).visibility = GONE
        } else {
            findViewById<View>(R.id.llYun).visibility = VISIBLE
            playYunAdapter.setNewData(cloudList)
        }
    }

    /**
     * A null live record hides the whole live section. Otherwise exactly one of the two buttons is
     * visible: btnToLive for status "1", and btnStart for any other status.
     */
    override fun setLive(live: SportsHome?) {
        if (live == null) {
            findViewById<View>(R.id.llLive).visibility = GONE
        } else {
            findViewById<View>(R.id.llLive).visibility = VISIBLE
            Glide.with(activity).load(live.getCoverPictureUrl())
                .into(findViewById<RoundedImageView>(R.id.rivLive))
            findViewById<TextView>(R.id.tvLive).text = live.getLiveTitle()
            findViewById<Button>(R.id.btnToLive).visibility = if (live.getLiveStatus() == "1") VISIBLE else GONE
            findViewById<Button>(R.id.btnStart).visibility = if (live.getLiveStatus() != "1") VISIBLE else GONE
        }
    }

    /**
     * Sets the project chips and tries to keep the last in-progress project ("1") in view.
     */
    override fun setProject(projectList: List<SportsPlayOption>) {
        if (ArrayUtil.isEmpty(projectList)) {
            findViewById<RecyclerView>(R.id.rcvProject).visibility = GONE
        } else {
            findViewById<RecyclerView>(R.id.rcvProject).visibility = VISIBLE
            projectAdapter.setNewData(projectList)
            // For example, if the last "1" is at index 6, the list scrolls to position 4 (6 - 2).
            // For an index of 3 or less, including -1 when no project is in progress, it does not
            // scroll.
            val index = projectList.indexOfLast { it.getProjectStatus() == "1" }
            if (index>3) {
                findViewById<RecyclerView>(R.id.rcvProject).scrollToPosition(index-2)
            }
        }
    }

    /**
     * The schedule detail block depends on the date alone. An empty date hides it, and otherwise
     * the date is formatted by DateUtils.getDateWeek with 0.
     */
    override fun setPlayDate(date: String) {
        if (StringUtil.isEmpty(date)) {
            findViewById<LinearLayout>(R.id.llPlayDetail).visibility = GONE
        } else {
            findViewById<LinearLayout>(R.id.llPlayDetail).visibility = VISIBLE
            findViewById<TextView>(R.id.tvPlayDate).text = DateUtils.getDateWeek(date, 0)
        }
    }

    /**
     * Has no empty check. An empty list only clears the rows, while the block's visibility stays
     * under setPlayDate's control.
     */
    override fun setPlayDetail(playList: List<SportsPlay>) {
        playDetailAdapter.setNewData(playList)
    }

    /**
     * The ranking section is hidden only when both lists are empty. If only one has data, the
     * section shows, and the empty tab simply has no rows.
     */
    override fun setRank(goldRankList: List<SportsRank>, integralList: List<SportsRank>) {
        if (ArrayUtil.isEmpty(goldRankList) && ArrayUtil.isEmpty(integralList)) {
            findViewById<View>(R.id.llRank).visibility = GONE
        } else {
            findViewById<View>(R.id.llRank).visibility = VISIBLE
            modalAdapter.setNewData(goldRankList)
            intergralAdapter.setNewData(integralList)
        }
    }

    /**
     * Set in initStoryAdapter and filled by setStory. It is declared here, but like the other
     * adapters it must be initialized before the presenter responds.
     */
    lateinit var storyAdapter: BaseQuickAdapter<SportsHome, BaseViewHolder>
    /**
     * Each reload resets the highlight to item 0. The large picture, the title and the yellow
     * border on the first thumbnail then all point to the same item.
     */
    override fun setBurn(burnList: List<SportsHome>) {
        if (ArrayUtil.isEmpty(burnList)) {
            findViewById<View>(R.id.llRsj).visibility = GONE
        } else {
            rsjIndex = 0
            findViewById<View>(R.id.llRsj).visibility = VISIBLE
            findViewById<TextView>(R.id.tvBurnTitle).text = burnList[0].getPictureTitle()
            Glide.with(activity).load(burnList[0].getPictureUrl())
                .into(findViewById<RoundedImageView>(R.id.rivRsj))
            rsjAdapter.setNewData(burnList)
        }
    }

    override fun setStory(storyList: List<SportsHome>) {
        if (ArrayUtil.isEmpty(storyList)) {
            findViewById<View>(R.id.llStory).visibility = GONE
        } else {
            findViewById<View>(R.id.llStory).visibility = VISIBLE
            storyAdapter.setNewData(storyList)
        }
    }

    /**
     * This callback also ends the pull-to-refresh animation. The indicator therefore stops once
     * the related-products data arrives, whatever the state of the other sections.
     */
    override fun setRelated(relatedList: List<SportsHome>) {
        findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
        if (ArrayUtil.isEmpty(relatedList)) {
            findViewById<View>(R.id.llRelated).visibility = GONE
        } else {
            findViewById<View>(R.id.llRelated).visibility = VISIBLE
            zbAdapter.setNewData(relatedList)
        }
    }

    /**
     * Real-name gate shared with the cloud-competition items. It passes when the function config
     * does not require real names, or when the user's realStatus equals the literal checked here.
     * Otherwise a popup asks for verification, and only dismissing it with label 1 opens
     * CheckNameAct.
     */
    fun openGuess() {
        if (!MyConstant.getFunctionConfig().getPublishVideoNeedRealName() || "yishiming" == MyConstant.getMyInfo().realStatus) {
            val bundle = Bundle()
            // The guess page receives the banner URL and the rule text from the presenter's home
            // icons. This assumes setIcon's data has been loaded.
            bundle.putString("guessUrl", presenter.getHomeIcon().getCompetitionGuessBannerUrl())
            bundle.putString("guessRule", presenter.getHomeIcon().getCompetitionRule())
            openActivity(SportsGuessAct::class.java, bundle)
        } else {
            MyPopup(activity, object : IPopupDismiss {
                override fun onDismiss(label: Int) {
                    if (label==1) {
                        openActivity(CheckNameAct::class.java)
                    }
                }
            }).show("有奖竞猜需要实名认证", "稍后认证", "立即认证", 1)
        }
    }

    /**
     * The loading callbacks do nothing on this screen. Reload progress is shown by the refresh
     * layout instead.
     */
    override fun hideLoading() {

    }

    override fun showLoading(text: String) {

    }

    /**
     * Eight navigation shortcuts in a 4-column grid, filled by setIcon.
     */
    lateinit var jgqAdapter: BaseQuickAdapter<SportsHomeJgq, BaseViewHolder>
    fun initJgq(){
        RecyManager.setGridBase(activity, findViewById(R.id.rcvJgq), 4)
        jgqAdapter = object :
            BaseQuickAdapter<SportsHomeJgq, BaseViewHolder>(R.layout.item_sports_home_jgq, mutableListOf()){
            override fun convert(holder: BaseViewHolder, item: SportsHomeJgq) {
                // The remote icon is preferred. The bundled drawable stored in the item is used
                // when the load fails.
                Glide.with(activity).load(item.getImgUrl()).error(item.getImageId()).into(holder.getView<ImageView>(R.id.ivJgq))
                holder.setText(R.id.tvJgq, item.getJgqText())
                // Each shortcut scrolls to its section, except the guess entry which opens the guess page
                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    // getLocationInWindow gives the section's current y in the window, and
                    // scrolling by y - 200 leaves 200px above it for the title bar. For example, a
                    // section at y = 1500 scrolls the page down 1300px. A section above the
                    // viewport gives a negative delta and scrolls up.
                    val intArr = intArrayOf(0,0)
                    when(holder.layoutPosition) {
                        0->{
                            findViewById<View>(R.id.llPlay).getLocationInWindow(intArr)
                            findViewById<NestedScrollView>(R.id.nsv).scrollBy(0, intArr[1]-200)
                        }
                        1->{
                            findViewById<View>(R.id.llLive).getLocationInWindow(intArr)
                            findViewById<NestedScrollView>(R.id.nsv).scrollBy(0, intArr[1]-200)
                        }
                        2->{
                            // Position 2 does not scroll. It goes through the real-name gate and
                            // opens the guess page.
                            openGuess()
                        }
                        3->{
                            findViewById<View>(R.id.llYun).getLocationInWindow(intArr)
                            findViewById<NestedScrollView>(R.id.nsv).scrollBy(0, intArr[1]-200)
                        }
                        4->{
                            findViewById<View>(R.id.llRank).getLocationInWindow(intArr)
                            findViewById<NestedScrollView>(R.id.nsv).scrollBy(0, intArr[1]-200)
                        }
                        5->{
                            findViewById<View>(R.id.llRsj).getLocationInWindow(intArr)
                            findViewById<NestedScrollView>(R.id.nsv).scrollBy(0, intArr[1]-200)
                        }
                        6->{
                            findViewById<View>(R.id.llStory).getLocationInWindow(intArr)
                            findViewById<NestedScrollView>(R.id.nsv).scrollBy(0, intArr[1]-200)
                        }
                        // Position 7 scrolls to the very bottom, where the related-products
                        // section sits.
                        7->{
                            findViewById<NestedScrollView>(R.id.nsv).fullScroll(View.FOCUS_DOWN)
                        }
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.rcvJgq).adapter = jgqAdapter
    }
    /**
     * Horizontal prize row. It reuses the cloud-competition item layout, with the prize image in
     * ivPlay and the name in tvPlay.
     */
    lateinit var prizeAdapter: BaseQuickAdapter<SportsGuessHome.GuessPrizes, BaseViewHolder>
    fun initPrizeAdapter(){
        RecyManager.setHorizontalBase(activity, findViewById(R.id.rcvPrize))
        RecyManager.setItemDecoration(findViewById(R.id.rcvPrize), 0,0,0, 20)
        prizeAdapter = object :
            BaseQuickAdapter<SportsGuessHome.GuessPrizes, BaseViewHolder>(R.layout.item_sports_play_yun, mutableListOf()){
            override fun convert(holder: BaseViewHolder, item: SportsGuessHome.GuessPrizes) {
                Glide.with(activity).load(item.getPrizeUrl()).into(holder.getView<ImageView>(R.id.ivPlay))
                holder.setText(R.id.tvPlay, item.getPrizeName())
            }
        }
        findViewById<RecyclerView>(R.id.rcvPrize).adapter = prizeAdapter
    }
    lateinit var projectAdapter: BaseQuickAdapter<SportsPlayOption, BaseViewHolder>
    /**
     * Horizontal project chips styled by status. "0" and "2" get a white background with different
     * text colors and icons, and "1" gets a red background with white text. Tapping a chip opens
     * SportsPlayAct with its position as "index".
     */
    fun initPlayAdapter(){
        RecyManager.setHorizontalBase(activity, findViewById(R.id.rcvProject))
        RecyManager.setItemDecoration(findViewById(R.id.rcvProject), 0,0,0, 20)
        projectAdapter = object :
            BaseQuickAdapter<SportsPlayOption, BaseViewHolder>(R.layout.item_sports_play, mutableListOf()){
            override fun convert(holder: BaseViewHolder, item: SportsPlayOption) {
                holder.setText(R.id.tvPlay, item.getProjectName())
                when(item.getProjectStatus()) {
                    "0"->{
                        holder.setBackgroundRes(R.id.llItem, R.drawable.bg_white_round_8)
                        holder.setTextColor(R.id.tvPlay, ContextCompat.getColor(activity, R.color.gray_c))
                        Glide.with(activity).load(item.getStartIconUrl()).into(holder.getView<ImageView>(R.id.ivPlay))
                    }
                    "1"->{
                        holder.setBackgroundRes(R.id.llItem, R.drawable.bg_red_round_8)
                        holder.setTextColor(R.id.tvPlay, ContextCompat.getColor(activity, R.color.white))
                        Glide.with(activity).load(item.getUnderwayIconUrl()).into(holder.getView<ImageView>(R.id.ivPlay))
                    }
                    "2"->{
                        holder.setBackgroundRes(R.id.llItem, R.drawable.bg_white_round_8)
                        holder.setTextColor(R.id.tvPlay, ContextCompat.getColor(activity, R.color.gray_3))
                        Glide.with(activity).load(item.getFinishIconUrl()).into(holder.getView<ImageView>(R.id.ivPlay))
                    }
                }
                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("index", holder.layoutPosition)
                    openActivity(SportsPlayAct::class.java, bundle)
                }
            }
        }
        findViewById<RecyclerView>(R.id.rcvProject).adapter = projectAdapter
    }
    lateinit var playDetailAdapter: BaseQuickAdapter<SportsPlay, BaseViewHolder>
    /**
     * Vertical schedule rows. The time is shown as start-end. With this adapter's setGone, a
     * visibility flag, the result button is visible only when resultStatus is "1", and that button
     * opens the result page with the row's id.
     */
    fun initPlayProphesyAdapter(){
        RecyManager.setBaseVertical(activity, findViewById(R.id.rcvPlayDetail))
        playDetailAdapter = object :
            BaseQuickAdapter<SportsPlay, BaseViewHolder>(R.layout.item_sports_play_prophesy, mutableListOf()){
            override fun convert(holder: BaseViewHolder, item: SportsPlay) {
                holder.setText(R.id.tvPlayTeam, item.getCompetitionName())
                holder.setText(R.id.tvPlay, item.getProjectName())
                holder.setText(R.id.tvPlayLevel, item.getContentName())
                holder.setText(R.id.tvStadium, item.getStadiumName())
                holder.setText(R.id.tvPlayTime, item.getStartTime() + "-" + item.getEndTime())
                holder.setGone(R.id.btnResult, item.getResultStatus() == "1")
                holder.getView<Button>(R.id.btnResult).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("id", item.getId())
                    openActivity(SportsResultAct::class.java, bundle)
                }
            }
        }
        findViewById<RecyclerView>(R.id.rcvPlayDetail).adapter = playDetailAdapter
    }

    lateinit var modalAdapter: BaseQuickAdapter<SportsRank, BaseViewHolder>
    /**
     * Medal table. The first three rows show bundled rank images in place of the number. Later
     * rows show the number, which is the position plus one, so position 4 shows "5".
     */
    fun initMedalAdapter(){
        RecyManager.setBaseVertical(activity, findViewById(R.id.rcvMedal))
        modalAdapter = object :
            BaseQuickAdapter<SportsRank, BaseViewHolder>(R.layout.item_sports_rank_medal, mutableListOf()){
            override fun convert(holder: BaseViewHolder, item: SportsRank) {
                when(holder.layoutPosition) {
                    0->{
                        holder.setGone(R.id.tvRank, false)
                        holder.setGone(R.id.ivRank, true)
                        holder.setImageResource(R.id.ivRank, R.mipmap.sports_rank_1)
                    }
                    1->{
                        holder.setGone(R.id.tvRank, false)
                        holder.setGone(R.id.ivRank, true)
                        holder.setImageResource(R.id.ivRank, R.mipmap.sports_rank_2)
                    }
                    2->{
                        holder.setGone(R.id.tvRank, false)
                        holder.setGone(R.id.ivRank, true)
                        holder.setImageResource(R.id.ivRank, R.mipmap.sports_rank_3)
                    }
                    else -> {
                        holder.setGone(R.id.tvRank, true)
                        holder.setGone(R.id.ivRank, false)
                    }
                }
                // The rank text is set on every row, even where it is hidden. This keeps recycled
                // holders correct when they move to a later position.
                holder.setText(R.id.tvRank, (holder.layoutPosition + 1).toString())
                holder.setText(R.id.tvDepart, item.getDeptName())
                holder.setText(R.id.tvJP, item.getGoldMedalNum().toString())
                holder.setText(R.id.tvYP, item.getSilverMedalNum().toString())
                holder.setText(R.id.tvTP, item.getBronzeMedalNum().toString())
                holder.setText(R.id.tvTotal, item.getMedalTotal().toString())
            }
        }
        findViewById<RecyclerView>(R.id.rcvMedal).adapter = modalAdapter
    }
    lateinit var intergralAdapter: BaseQuickAdapter<SportsRank, BaseViewHolder>
    /**
     * Integral table with the same top-three image rule as the medal table. The score is formatted
     * by MathUtil.getDoubleDownStr.
     */
    fun initIntergralAdapter(){
        RecyManager.setBaseVertical(activity, findViewById(R.id.rcvIntegral))
        intergralAdapter = object :
            BaseQuickAdapter<SportsRank, BaseViewHolder>(R.layout.item_sports_rank_intergral, mutableListOf()){
            override fun convert(holder: BaseViewHolder, item: SportsRank) {
                when(holder.layoutPosition) {
                    0->{
                        holder.setGone(R.id.tvRank, false)
                        holder.setGone(R.id.ivRank, true)
                        holder.setImageResource(R.id.ivRank, R.mipmap.sports_rank_1)
                    }
                    1->{
                        holder.setGone(R.id.tvRank, false)
                        holder.setGone(R.id.ivRank, true)
                        holder.setImageResource(R.id.ivRank, R.mipmap.sports_rank_2)
                    }
                    2->{
                        holder.setGone(R.id.tvRank, false)
                        holder.setGone(R.id.ivRank, true)
                        holder.setImageResource(R.id.ivRank, R.mipmap.sports_rank_3)
                    }
                    else -> {
                        holder.setGone(R.id.tvRank, true)
                        holder.setGone(R.id.ivRank, false)
                    }
                }
                holder.setText(R.id.tvRank, (holder.layoutPosition + 1).toString())
                holder.setText(R.id.tvDepart, item.getDeptName())
                holder.setText(R.id.tvIntegral, MathUtil.getDoubleDownStr(item.getIntegral()))
            }
        }
        findViewById<RecyclerView>(R.id.rcvIntegral).adapter = intergralAdapter
    }
    /**
     * Position of the highlighted thumbnail in the highlights row. It is reset to 0 by setBurn and
     * changed by thumbnail taps.
     */
    var rsjIndex = 0
    lateinit var rsjAdapter: BaseQuickAdapter<SportsHome, BaseViewHolder>
    fun initRsjAdapter(){
        RecyManager.setHorizontalBase(activity, findViewById(R.id.rcvRsj))
        RecyManager.setItemDecoration(findViewById(R.id.rcvRsj), 0,0,0, 20)
        rsjAdapter = object :
            BaseQuickAdapter<SportsHome, BaseViewHolder>(R.layout.item_sports_home_rsj, mutableListOf()){
            override fun convert(holder: BaseViewHolder, rsj: SportsHome) {
                val ivRsj = holder.getView<RoundedImageView>(R.id.ivRsj)
                ivRsj.borderColor = ContextCompat.getColor(activity, R.color.yellow)
                Glide.with(activity).load(rsj.getPictureUrl()).into(ivRsj)
                // Only the selected thumbnail gets the 6px yellow border. All others get width 0,
                // so recycled views lose a stale border.
                if (rsjIndex == holder.layoutPosition) {
                    ivRsj.borderWidth = 6f
                } else {
                    ivRsj.borderWidth = 0f
                }
                // Tapping another thumbnail moves the selection, rebinds every row so the old
                // border clears, and shows that item's picture and title in the large view above.
                // Tapping the selected thumbnail does nothing.
                ivRsj.setOnClickListener {
                    if (rsjIndex != holder.layoutPosition) {
                        rsjIndex = holder.layoutPosition
                        notifyDataSetChanged()
                        Glide.with(activity).load(rsj.getPictureUrl()).into(findViewById<RoundedImageView>(R.id.rivRsj))
                        findViewById<TextView>(R.id.tvBurnTitle).text = rsj.getPictureTitle()
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.rcvRsj).adapter = rsjAdapter
    }
    /**
     * Story list built on the shared news item layout. The comment, count, view icon and summary
     * are hidden. Tapping a row passes the title, time and HTML body to the detail page, so no
     * further request is needed.
     */
    fun initStoryAdapter(){
        RecyManager.setBaseVertical(activity, findViewById(R.id.rcvStory))
        storyAdapter = object :
            BaseQuickAdapter<SportsHome, BaseViewHolder>(R.layout.item_news, mutableListOf()){
            override fun convert(holder: BaseViewHolder, item: SportsHome) {
                Glide.with(activity).load(item.getCoverPictureUrl()).error(R.mipmap.gonghuiyun)
                    .into(holder.getView<ImageView>(R.id.ivCover))
                holder.setText(R.id.tvTitle, item.getContentTitle())
                holder.setText(R.id.tvTime, item.getCreateTime())
                holder.setGone(R.id.ivComment, false)
                holder.setGone(R.id.tvNumber, false)
                holder.setGone(R.id.ivLook, false)
                holder.setGone(R.id.tvContent, false)
                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("title", item.getContentTitle())
                    bundle.putString("time", item.getCreateTime())
                    bundle.putString("html", item.getNewsContent())
                    openActivity(SportsStoryDetailAct::class.java, bundle)
                }
            }
        }
        findViewById<RecyclerView>(R.id.rcvStory).adapter = storyAdapter
    }
    lateinit var zbAdapter: BaseQuickAdapter<SportsHome, BaseViewHolder>
    /**
     * Horizontal related-products row showing picture and name. No click handler is attached.
     */
    fun initZbAdapter(){
        RecyManager.setHorizontalBase(activity, findViewById(R.id.rcvZb))
        RecyManager.setItemDecoration(findViewById(R.id.rcvZb), 0,0,0, 20)
        zbAdapter = object :
            BaseQuickAdapter<SportsHome, BaseViewHolder>(R.layout.item_sports_home_zb, mutableListOf()){
            override fun convert(holder: BaseViewHolder, item: SportsHome) {
                Glide.with(activity).load(item.getPictureUrl()).into(holder.getView<ImageView>(R.id.ivZb))
                holder.setText(R.id.tvZb, item.getProductName())
            }
        }
        findViewById<RecyclerView>(R.id.rcvZb).adapter = zbAdapter
    }
    lateinit var playYunAdapter: BaseQuickAdapter<SportsHome, BaseViewHolder>
    /**
     * Cloud-competition items. Only items with jumpType "0" react to a tap. They pass the same
     * real-name gate as openGuess, then ask the presenter for enrollment details using signUpId
     * parsed by MathUtil.getInt.
     */
    fun initPlayYunAdapter(){
        RecyManager.setHorizontalBase(activity, findViewById(R.id.rcvPlayYun))
        RecyManager.setItemDecoration(findViewById(R.id.rcvPlayYun), 0,0,0, 20)
        playYunAdapter = object :
            BaseQuickAdapter<SportsHome, BaseViewHolder>(R.layout.item_sports_play_yun, mutableListOf()){
            override fun convert(holder: BaseViewHolder, item: SportsHome) {
                Glide.with(activity).load(item.getLogoUrl()).into(holder.getView<ImageView>(R.id.ivPlay))
                holder.setText(R.id.tvPlay, item.getProjectName())
                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    if (item.getJumpType()=="0"){
                        if (!MyConstant.getFunctionConfig().getPublishVideoNeedRealName() || "yishiming" == MyConstant.getMyInfo().realStatus) {
                            presenter.enrollDetail(MathUtil.getInt(item.getSignUpId()))
                        }else {
                            MyPopup(activity, object : IPopupDismiss {
                                override fun onDismiss(label: Int) {
                                    if (label==1){
                                        openActivity(CheckNameAct::class.java)
                                    }
                                }
                            }).show("云竞技需要实名认证", "稍后认证", "立即认证", 1)
                        }
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.rcvPlayYun).adapter = playYunAdapter
    }

    /**
     * 0 selects the medal table and 1 the integral table. It is changed only by user taps on
     * tabRank, and it starts on medals.
     */
    var rankType = 0

    /**
     * Suspends every banner video collected in cvvList once the screen is being destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        for (view in cvvList){
            view.suspend()
        }
    }

}
