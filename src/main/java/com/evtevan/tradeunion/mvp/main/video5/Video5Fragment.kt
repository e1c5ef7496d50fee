/*
 * Shows a two-column staggered video feed with a top row of shortcut icons, and reloads the feed
 * when the tab, the filter or the refresh state changes. Video5Presenter loads the icon images,
 * masks, groups, themes, topics and videos, and calls back into setJgq, setTopic and setData. All
 * requests use the shared selection fields videoType, videoGroup, videoTopic, videoTheme and
 * pageNum. EventBus string events patch the loaded items in place or restart paging. init must run
 * first, because it creates the lateinit adapter and registers the subscriber that onDestroy
 * unregisters.
 */
package com.evtevan.tradeunion.mvp.main.video5

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.aliyun.alivcsolution.utils.PermissionUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.bean.Video5JGQ
import com.evtevan.tradeunion.bean.VideoGroup
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.dialog.Video5FilterPopup
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.basemvp.BaseMVPFragment
import com.evtevan.tradeunion.mvp.home.luck.LuckAct
import com.evtevan.tradeunion.mvp.htmlnew.HtmlPageAct1
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.mvp.mine.integral.IntegralAct
import com.evtevan.tradeunion.mvp.video.data_board.DataBoardAct
import com.evtevan.tradeunion.mvp.video.history_video.HistoryVideoAct
import com.evtevan.tradeunion.mvp.video.player_list.PlayerAct
import com.evtevan.tradeunion.mvp.video.private_plot.PrivatePlotAct
import com.evtevan.tradeunion.mvp.video.search.VideoSearchAct
import com.evtevan.tradeunion.mvp.video.szk_video.SzkVideoAct
import com.evtevan.tradeunion.mvp.video.user_home.UserHomeAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.google.android.material.appbar.AppBarLayout
import com.lxj.xpopup.core.BasePopupView
import com.permissionx.guolindev.PermissionX
import kotlinx.android.synthetic.main.fragment_video5.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlin.math.abs

class Video5Fragment : BaseMVPFragment<IVideo5View, Video5Presenter>(), IVideo5View {

    /**
     * Holds the open filter popup so the ivFilter button can dismiss it instead of opening a
     * second one.
     */
    var filterPopup: BasePopupView? = null

    /**
     * Index into presenter.groupList, not a server id; the item click handler reads
     * groupList[videoGroup].id. videoTheme and videoTopic below index themeList and topicList in
     * the same way.
     */
    var videoGroup = 0
    var videoTheme = 0
    var videoTopic = 0

    /**
     * Index of the selected tab in tabType, passed as the type argument of every getVideo call. It
     * also decides whether the premium badge shows: only when it is 0.
     */
    var videoType = 0

    /**
     * Page requested next. It is reset to 1 before every full reload and incremented only by
     * load-more.
     */
    var pageNum = 1

    /**
     * Created in initAdapter; every event handler and presenter callback relies on it existing, so
     * init must call initAdapter before any data can arrive.
     */
    lateinit var adapter: BaseQuickAdapter<Video, BaseViewHolder>

    override fun initPresenter() = Video5Presenter(this)

    override fun initViewId() = R.layout.fragment_video5

    override fun init(savedInstanceState: Bundle?, view: View) {
        // Sizes the spacer view to the status bar height so the content starts below the system
        // bar.
        val params = this.view!!.vStateBar.layoutParams as LinearLayout.LayoutParams
        params.height = statusBarHeight
        this.view!!.vStateBar.layoutParams = params

        // Shows tvTitle only once the app bar has collapsed at least halfway. With
        // totalScrollRange 200, an offset of 0 or -50 hides it and an offset of -100 or beyond
        // shows it.
        this.view!!.appbarlayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset == 0) {
                this.view!!.tvTitle.visibility = View.INVISIBLE
            } else if (abs(verticalOffset) >= appBarLayout.totalScrollRange / 2) {
                this.view!!.tvTitle.visibility = View.VISIBLE
            } else {
                this.view!!.tvTitle.visibility = View.INVISIBLE
            }
        })

        // Must be paired with the unregister in onDestroy, or events reach a destroyed fragment.
        EventBus.getDefault().register(this)
        // Only attaches listeners. They read adapter when they fire, not now, so calling this
        // before initAdapter is fine.
        onClick()
        initAdapter()
        presenter.uploadVideoButtonBackground(this.view!!.ivFbsp)
        // These calls fill the presenter lists that the adapter and click handlers read. The first
        // video load is not started here but from setTopic, after topics arrive.
        presenter.videoPageIcon()
        presenter.videoMask()
        presenter.videoGroup()
        presenter.videoTheme()
        presenter.videoTopic()
        presenter.columnVisits()
    }

    @Subscribe
    fun onGetEventBus(event: String) {
        if (event == "checkName") {
            // Reloads the current page only while tab 4 is active; otherwise the event changes
            // nothing.
            if (videoType == 4) {
                adapter.emptyView = loadingView
                presenter.getVideo(pageNum, videoType, videoGroup, videoTopic, videoTheme, view!!.refreshLayout)
            }
        }
        if (event.contains("praise")) {
            // Expects "praise|<videoId>|<flag>". For "praise|12|1", video 12 becomes liked and its
            // likedCount goes up by 1; any flag other than "1" marks it unliked and lowers the
            // count by 1. A missing or non-numeric field throws.
            val list = event.split("|")
            val id = list[1].toInt()
            val myAlreadyLiked = list[2] == "1"
            // Checks every item rather than stopping at the first, so duplicates of the same video
            // in the list are all updated and redrawn.
            adapter.data.forEachIndexed { index, video5Bean ->
                if (video5Bean.id == id) {
                    video5Bean.myAlreadyLiked = myAlreadyLiked
                    video5Bean.likedCount = if (myAlreadyLiked) video5Bean.likedCount + 1 else video5Bean.likedCount - 1
                    adapter.notifyItemChanged(index)
                }
            }
        }
        if (event.contains("follow")) {
            // Expects "follow|<userId>" and marks every loaded video by that user as followed.
            // Only the data is updated here; no redraw is requested.
            val list = event.split("|")
            val userId = list[1].toInt()
            adapter.data.forEach {
                if (it.userId == userId) {
                    it.myAlreadyFollow = true
                }
            }
        }
        if (event == "modifySevice") {
            // Restarts paging from page 1 with the current filters, clearing both the presenter
            // list and the visible list first.
            presenter.videoList.clear()
            pageNum = 1
            adapter.setNewData(arrayListOf())
            adapter.emptyView = loadingView
            presenter.getVideo(pageNum, videoType, videoGroup, videoTopic, videoTheme, view!!.refreshLayout)
        }
    }

    /**
     * Each icon falls back to a bundled mipmap when its URL is missing or fails to load.
     */
    override fun setJgq(jgq: Video5JGQ) {
        Glide.with(activity!!).load(jgq.myVideos).error(R.mipmap.video5_jgq_wdsp).into(view!!.ivWdsp)
        Glide.with(activity!!).load(jgq.points).error(R.mipmap.video5_jgq_jf).into(view!!.ivJf)
        Glide.with(activity!!).load(jgq.ideologicalCourse).error(R.mipmap.video5_jgq_szk).into(view!!.ivSzk)
        Glide.with(activity!!).load(jgq.quanzongCloud).error(R.mipmap.video5_jgq_qzy).into(view!!.ivQzy)
        Glide.with(activity!!).load(jgq.shengzongCloud).error(R.mipmap.video5_jgq_szy).into(view!!.ivSzy)
        Glide.with(activity!!).load(jgq.pastReview).error(R.mipmap.video5_jgq_wqhg).into(view!!.ivWqhg)
        Glide.with(activity!!).load(jgq.selfTopicSelect).error(R.mipmap.video5_jgq_zzxt).into(view!!.ivZzxt)
        Glide.with(activity!!).load(jgq.lottery).error(R.mipmap.video5_jgq_cj).into(view!!.ivCj)
        Glide.with(activity!!).load(jgq.dataDashboard).error(R.mipmap.video5_jgq_sjkb).into(view!!.ivSjkb)
        Glide.with(activity!!).load(jgq.search).error(R.mipmap.video5_jgq_ss).into(view!!.ivSs)
    }

    /**
     * The topic list argument is not used here. Its arrival only triggers getVideoType with the
     * current selection, which the presenter uses to start the feed.
     */
    override fun setTopic(topicList: List<VideoGroup>) {
        presenter.getVideoType(videoType, videoGroup, videoTopic, videoTheme, view!!.refreshLayout)
    }

    override fun setData(videoList: MutableList<Video>) {
        // Replaces the whole visible list with what the presenter passes. An empty result swaps
        // the loading placeholder for the empty placeholder.
        adapter.setNewData(ArrayList(videoList))
        if (ArrayUtil.isEmpty(videoList)) {
            adapter.emptyView = emptyView
        }
        // Both calls are made on every result, so whichever refresh or load-more animation is
        // running stops.
        view!!.refreshLayout.finishRefresh()
        view!!.refreshLayout.finishLoadMore()
    }

    fun initAdapter() {
        // Sets up two staggered columns with 10-unit decoration on each side.
        RecyManager.setStaggeredGridBase(view!!.rcvVideo, 2)
        RecyManager.setItemDecoration(view!!.rcvVideo, 10, 10, 10, 10)
        adapter = object : BaseQuickAdapter<Video, BaseViewHolder>(R.layout.item_video5_home, ArrayList()) {
            override fun convert(helper: BaseViewHolder, item: Video) {
                Glide.with(activity!!).load(item.videoCoverImg).into(helper.getView(R.id.rivCover_v))
                Glide.with(activity!!).load(item.videoCoverImg).into(helper.getView(R.id.rivCover_h))
                Glide.with(activity!!).load(item.userAvatar).error(R.mipmap.head).into(helper.getView(R.id.rivHeadr))
                // Falls back to userNickName when realName is empty.
                helper.setText(R.id.tvName, if (StringUtil.isEmpty(item.realName)) item.userNickName else item.realName)
                helper.setText(R.id.tvZhiwei, item.postName)
                helper.setText(R.id.tvZuzhi, item.deptName)
                helper.setText(R.id.tvLikeCount, item.likedCount.toString())
                // setGone(id, true) makes the view visible and false hides it. The badge shows
                // only for premium items on tab 0, and premiumLevelId 1 to 4 picks its image;
                // other levels keep whatever image the recycled view already had.
                helper.setGone(R.id.ivJP, item.premiumFlag && videoType == 0)
                if (item.premiumFlag) {
                    when (item.premiumLevelId) {
                        1 -> helper.setImageResource(R.id.ivJP, R.mipmap.video5_jp_qt)
                        2 -> helper.setImageResource(R.id.ivJP, R.mipmap.video5_jp_by)
                        3 -> helper.setImageResource(R.id.ivJP, R.mipmap.video5_jp_hj)
                        4 -> helper.setImageResource(R.id.ivJP, R.mipmap.video5_jp_hei)
                    }
                }
                // Looks up the mask entry by its exact typeName "竖版遮罩". It is drawn only over
                // items whose orientationType is not 1, and only when the entry exists with a
                // non-empty advertImg.
                presenter.videoMaskList.find { it.typeName == "竖版遮罩" }.let { videoMask ->
                    if (videoMask == null || StringUtil.isEmpty(videoMask.advertImg) || item.orientationType == 1) {
                        helper.setGone(R.id.rivBg_v, false)
                    } else {
                        helper.setGone(R.id.rivBg_v, true)
                        Glide.with(activity!!).load(videoMask.advertImg).into(helper.getView(R.id.rivBg_v))
                    }
                }
                // Mirror of the block above: the "横版遮罩" entry is drawn only over items with
                // orientationType 1.
                presenter.videoMaskList.find { it.typeName == "横版遮罩" }.let { videoMask ->
                    if (videoMask == null || StringUtil.isEmpty(videoMask.advertImg) || item.orientationType != 1) {
                        helper.setGone(R.id.rivBg_h, false)
                    } else {
                        helper.setGone(R.id.rivBg_h, true)
                        Glide.with(activity!!).load(videoMask.advertImg).into(helper.getView(R.id.rivBg_h))
                    }
                }
                // orientationType 1 shows the _h cover and any other value shows the _v cover,
                // matching the mask choice above.
                helper.setGone(R.id.rivCover_v, item.orientationType != 1)
                helper.setGone(R.id.rivCover_h, item.orientationType == 1)
                helper.setGone(R.id.llGroup, true)
                // Group ids 1 to 5 each toggle one badge independently, so an item can show
                // several at once.
                helper.setGone(R.id.ivLead, item.videoGroupList.any { it.id == 1 })
                helper.setGone(R.id.ivScientific, item.videoGroupList.any { it.id == 2 })
                helper.setGone(R.id.ivQh, item.videoGroupList.any { it.id == 3 })
                helper.setGone(R.id.ivOperation, item.videoGroupList.any { it.id == 4 })
                helper.setGone(R.id.ivWorker, item.videoGroupList.any { it.id == 5 })
                if (item.myAlreadyLiked) helper.setImageResource(R.id.ivLike, R.mipmap.video_like_on) else helper.setImageResource(R.id.ivLike, R.mipmap.video_like_off)
                helper.getView<View>(R.id.rl_item).setOnClickListener {
                    // Without a stored token, a tap goes to login instead of the player.
                    if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
                        openActivity(LoginAct::class.java)
                    } else {
                        val bundle = Bundle()
                        bundle.putInt("videoType", videoType)
                        bundle.putInt("season", 4)
                        // first() throws if categoryList is empty, so the presenter must have
                        // loaded categories before any item is tapped.
                        bundle.putInt("categoryId", presenter.categoryList.first().id)
                        // The selected indices are turned into ids only when the matching list is
                        // loaded; otherwise the key is left out of the bundle.
                        if (!ArrayUtil.isEmpty(presenter.groupList)) {
                            bundle.putInt("groupId", presenter.groupList[videoGroup].id)
                        }
                        if (!ArrayUtil.isEmpty(presenter.themeList)) {
                            bundle.putInt("themeId", presenter.themeList[videoTheme].id)
                        }
                        if (!ArrayUtil.isEmpty(presenter.topicList)) {
                            bundle.putInt("topicId", presenter.topicList[videoTopic].id)
                        }
                        bundle.putString("queryShowType", "homePage")
                        // Passes a copy of the loaded list together with pageNum and the tapped
                        // position, so the player starts at this item and can keep paging with the
                        // same filters.
                        bundle.putSerializable("videoList", ArrayList<Video>(data))
                        bundle.putInt("pageNum", pageNum)
                        bundle.putInt("positon", helper.layoutPosition)
                        openActivity(PlayerAct::class.java, bundle)
                    }
                }
            }
        }
        view!!.rcvVideo.adapter = adapter
        adapter.emptyView = loadingView
    }

    // Tab切换重新加载数据
    fun onTabSelect() {
        // Same reset sequence as the "modifySevice" event: clear the presenter list, clear the
        // adapter, return to page 1, show loading, then fetch.
        presenter.videoList.clear()
        adapter.setNewData(ArrayList())
        pageNum = 1
        adapter.emptyView = loadingView
        presenter.getVideo(pageNum, videoType, videoGroup, videoTopic, videoTheme, view!!.refreshLayout)
    }

    fun onClick() {
        view!!.llWdsp.setOnClickListener {
            // Most shortcuts below share this guard: an empty "token" preference sends the user to
            // LoginAct.
            if (StringUtil.isEmpty(SharedUtil.get().getString("token", ""))) {
                openActivity(LoginAct::class.java)
            } else {
                openActivity(UserHomeAct::class.java)
            }
        }

        view!!.llJf.setOnClickListener {
            if (StringUtil.isEmpty(SharedUtil.get().getString("token", ""))) {
                openActivity(LoginAct::class.java)
            } else {
                openActivity(IntegralAct::class.java)
            }
        }

        view!!.llSzk.setOnClickListener {
            // Without an ideological-course value from the presenter, the tap only shows an error
            // toast and returns.
            if(StringUtil.isEmpty(presenter.jgq.ideologicalCourseValue)){
                SmartToast.emotion().error("未找到思政课id")
                return@setOnClickListener
            }
            val bundle = Bundle()
            bundle.putString("id", presenter.jgq.ideologicalCourseValue)
            openActivity(SzkVideoAct::class.java, bundle)
        }

        view!!.llQzy.setOnClickListener {
            // Uses the server-provided link when present and otherwise a fixed fallback URL; llSzy
            // below follows the same pattern.
            val url = if (StringUtil.isEmpty(presenter.jgq.quanzongCloudValue)) {
                "https://activity.example/actApplets/joinActivityDetail/3da79db5c3fd72109ed17f6bbe6a423d"
            } else presenter.jgq.quanzongCloudValue
            val bundle = Bundle()
            bundle.putString("title", "全总云")
            bundle.putString("url", url)
            openActivity(HtmlPageAct1::class.java, bundle)
        }

        view!!.llSzy.setOnClickListener {
            val url = if (StringUtil.isEmpty(presenter.jgq.shengzongCloudValue)) {
                "http://cloud.example:8085/#/"
            } else presenter.jgq.shengzongCloudValue
            val bundle = Bundle()
            bundle.putString("title", "省总云")
            bundle.putString("url", url)
            openActivity(HtmlPageAct1::class.java, bundle)
        }

        view!!.llZzxt.setOnClickListener {
            if (StringUtil.isEmpty(SharedUtil.get().getString("token", ""))) {
                openActivity(LoginAct::class.java)
            } else {
                // Real-name verification is needed only when the config flag is on and realStatus
                // is not "yishiming". The popup opens CheckNameAct only when it is dismissed with
                // 1.
                if (MyConstant.functionConfig.publishVideoNeedRealName && "yishiming" != MyConstant.myInfo.realStatus) {
                    MyPopup(activity!!, object : IPopupDismiss {
                        override fun onDismiss(msg: Int) {
                            if (msg == 1) {
                                openActivity(CheckNameAct::class.java)
                            }
                        }
                    }).show("视频自留地需要实名认证", "稍后认证", "立即认证", 1)
                } else {
                    val bundle = Bundle()
                    bundle.putInt("deptId", MyConstant.myInfo.secondDeptId)
                    bundle.putString("jumpSorce","home")
                    openActivity(PrivatePlotAct::class.java, bundle)
                }
            }
        }

        view!!.llWqhg.setOnClickListener { openActivity(HistoryVideoAct::class.java) }

        view!!.llCj.setOnClickListener {
            if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
                openActivity(LoginAct::class.java)
            } else {
                // Unlike publishing, the lottery always requires realStatus "yishiming", whatever
                // the config flag says.
                if ("yishiming" == MyConstant.myInfo.realStatus) {
                    val bundle = Bundle()
                    bundle.putInt("type", 0)
                    openActivity(LuckAct::class.java, bundle)
                } else {
                    MyPopup(activity!!, object : IPopupDismiss {
                        override fun onDismiss(msg: Int) {
                            if (msg == 1) {
                                openActivity(CheckNameAct::class.java)
                            }
                        }
                    }).show("抽奖需要实名认证", "稍后认证", "立即认证", 1, true)
                }
            }
        }

        view!!.llSjkb.setOnClickListener { openActivity(DataBoardAct::class.java) }

        view!!.llSs.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("season", 0)
            openActivity(VideoSearchAct::class.java, bundle)
        }

        view!!.ivFbsp.setOnClickListener {
            if (StringUtil.isEmpty(SharedUtil.get().getString("token", ""))) {
                openActivity(LoginAct::class.java)
            } else {
                if (MyConstant.functionConfig.publishVideoNeedRealName && "yishiming" != MyConstant.myInfo.realStatus) {
                    MyPopup(activity!!, object : IPopupDismiss {
                        override fun onDismiss(msg: Int) {
                            if (msg == 1) {
                                openActivity(CheckNameAct::class.java)
                            }
                        }
                    }).show("发布视频需要实名认证", "稍后认证", "立即认证", 1)
                } else {
                    record()
                }
            }
        }

        view!!.tabType.configTabLayoutConfig {
            // Acts only on user-made changes to a different tab, so programmatic setCurrentItem
            // calls and reselects do nothing here.
            onSelectIndexChange = { _, selectIndexList, reselect, fromUser ->
                if (fromUser && !reselect) {
                    val index = selectIndexList.first()
                    // Tabs 0 and 4 need login. videoType has not been updated yet, so after 400 ms
                    // the tab bar is reset to the previous tab.
                    if (StringUtil.isEmpty(SharedUtil.get().getString("token")) && (index == 0 || index == 4)) {
                        openActivity(LoginAct::class.java)
                        val handler = Handler()
                        handler.postDelayed({
                            view!!.tabType.setCurrentItem(videoType)
                        }, 400)
                    } else if (index == 4 && "yishiming" != MyConstant.myInfo.realStatus) {
                        videoType = index
                        presenter.videoList.clear()
                        adapter.setNewData(ArrayList())
                        pageNum = 1
                        adapter.emptyView = emptyView
                        MyPopup(activity!!, object : IPopupDismiss {
                            override fun onDismiss(msg: Int) {
                                if (msg == 1) {
                                    openActivity(CheckNameAct::class.java)
                                }
                            }
                        }).show("观看同事视频需要实名认证", "稍后认证", "立即认证", 1)
                    } else {
                        // videoType is updated before onTabSelect so the reload uses the new tab.
                        videoType = index
                        onTabSelect()
                    }

                }
            }
        }
        view!!.ivFilter.setOnClickListener {
            if (filterPopup?.isShow == true) {
                filterPopup?.dismiss()
            } else {
                // show() returns the popup view, which is kept so the next tap can dismiss it.
                filterPopup = Video5FilterPopup(this@Video5Fragment).show(view!!.llFilter)
            }
        }

        view!!.refreshLayout.setOnRefreshListener {
            if (videoType == 4 && "yishiming" != MyConstant.myInfo.realStatus) {
                view!!.refreshLayout.finishRefresh()
                return@setOnRefreshListener
            }
            // Pull-to-refresh restarts from page 1. The adapter is not cleared, so the old items
            // stay visible until setData replaces them.
            presenter.videoList.clear()
            pageNum = 1
            presenter.getVideo(pageNum, videoType, videoGroup, videoTopic, videoTheme, view!!.refreshLayout)
        }

        view!!.refreshLayout.setOnLoadMoreListener {
            if (videoType == 4 && "yishiming" != MyConstant.myInfo.realStatus) {
                view!!.refreshLayout.finishLoadMore()
                return@setOnLoadMoreListener
            }
            // pageNum is increased before the request, so a failed load-more still leaves the
            // counter advanced.
            pageNum += 1
            presenter.getVideo(pageNum, videoType, videoGroup, videoTopic, videoTheme, view!!.refreshLayout)
        }
    }

    /**
     * 去相应顺序视频
     */
    fun toVideo(type: Int) {
        // Does nothing when the requested tab is already selected. Otherwise it moves the tab bar
        // and reloads directly, because the tab listener ignores changes the user did not make.
        if (view!!.tabType.currentItemIndex != type) {
            videoType = type
            view!!.tabType.setCurrentItem(type)
            presenter.videoList.clear()
            adapter.setNewData(ArrayList())
            pageNum = 1
            adapter.emptyView = loadingView
            presenter.getVideo(pageNum, videoType, videoGroup, videoTopic, videoTheme, view!!.refreshLayout)
        }
    }

    /**
     * 录制视频
     */
    fun record() {
        // Asks for storage, network-state, camera and audio permissions together. Recording starts
        // only if all of them are granted; any denial just ends the request.
        PermissionX.init(activity!! as FragmentActivity)
            .permissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.CAMERA ,
                Manifest.permission.RECORD_AUDIO)
            .onExplainRequestReason { scope, deniedList -> scope.showRequestReasonDialog(deniedList, "录制视频需要存储、相机、录音权限！", "同意", "拒绝") }
            .onForwardToSettings { scope, deniedList -> scope.showForwardToSettingsDialog(deniedList, "录制视频需要存储、相机、录音权限！", "同意", "拒绝") }
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    PermissionUtils.starVedio(activity!!)
                }
            }
    }

    /**
     * Inflates a fresh view on every read, so each assignment to adapter.emptyView gets its own
     * instance. The view is not attached to rcvVideo when inflated.
     */
    private val emptyView: View
        get() = layoutInflater.inflate(R.layout.layout_empty, view!!.rcvVideo, false)

    private val loadingView: View
        get() = layoutInflater.inflate(R.layout.layout_loading, view!!.rcvVideo, false)

    /**
     * Unregisters the subscriber added in init before the superclass teardown.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
