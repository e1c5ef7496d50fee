/*
 * Shows a two-column grid of videos filtered by four tab rows (type, group, theme and topic) and
 * reloads from page one whenever any of them changes. The filter state lives in videoType,
 * videoGroup, videoTheme, videoTopic and pageNum, and every request passes all of them to the
 * presenter. The presenter answers through the IVideo2View callbacks setSeasonImg, setGroup,
 * setTheme, setTopic and setData. EventBus string events keep the loaded items in step with likes,
 * follows and real-name checks made on other screens. Token and realStatus checks send the user to
 * login or to name verification before protected actions.
 */
package com.evtevan.tradeunion.mvp.main.video2

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.aliyun.alivcsolution.utils.PermissionUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.MyNotice
import com.evtevan.tradeunion.bean.SeasonImg
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.bean.VideoGroup
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.basemvp.BaseMVPFragment
import com.evtevan.tradeunion.mvp.home.luck.LuckAct
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.mvp.video.history_video.HistoryVideoAct
import com.evtevan.tradeunion.mvp.video.player_list.PlayerAct
import com.evtevan.tradeunion.mvp.video.search.VideoSearchAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope

import kotlinx.android.synthetic.main.fragment_video3.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements IVideo2View so the presenter can push results back here. It registers itself on
 * EventBus in init and unregisters in onDestroy.
 */
class Video2Fragment : BaseMVPFragment<IVideo2View, Video2Presenter>(), IVideo2View {
    /**
     * Doubles as the selected tabType index: toVideo compares it with currentItemIndex, and the
     * login check restores the tab from it.
     */
    var videoType = 2
    /**
     * These three are tab indices, not ids. The cover click maps them to ids through
     * presenter.groupList, themeList and topicList by position, so the tab order must match list
     * order.
     */
    var videoGroup = 0 //专题标签
    var videoTheme = 0 //主题标签
    var videoTopic = 0 //话题标签
    /**
     * One-based page counter. Every filter change or refresh resets it to 1, load-more increments
     * it, and it is handed to the player screen.
     */
    var pageNum = 1
    /**
     * Assigned in initAdapter. Tab listeners, EventBus handlers and setData all read it, so init
     * creates it before any presenter request can answer.
     */
    lateinit var adapter: BaseQuickAdapter<Video, BaseViewHolder>

    override fun initViewId(): Int {
        return R.layout.fragment_video3
    }

    /**
     * Listeners and the adapter are set up before the five presenter requests, because their
     * callbacks write into the tabs and the adapter.
     */
    override fun init(savedInstanceState: Bundle?, view: View) {
        EventBus.getDefault().register(this)
        onClick()
        initAdapter()
        // The cast means this fragment only works inside MainAct; it reuses the notice list held
        // by that activity's presenter.
        setLuckNotice((activity as MainAct).presenter.noticeList)
        presenter.cloudNarrationBackground()
        presenter.videoGroup()
        presenter.videoTheme()
        presenter.videoTopic()
        presenter.columnVisits()
    }

    override fun initPresenter(): Video2Presenter {
        return Video2Presenter(this)
    }

    /**
     * With no season image, the bundled top image is shown. Otherwise advertImg is loaded, with
     * the same bundled image as the error fallback.
     */
    override fun setSeasonImg(seasonImg: SeasonImg?) {
        if (seasonImg == null) {
            Glide.with(activity!!).load(R.mipmap.video3_home_top).into(ivTop)
        } else {
            Glide.with(activity!!).load(seasonImg.advertImg).error(R.mipmap.video3_home_top).into(ivTop)
        }
    }

    /**
     * An empty list hides the whole label row. Otherwise one centred TextView per group title is
     * appended, so tab index equals list index.
     */
    override fun setGroup(groupList: MutableList<VideoGroup>) {
        if (ArrayUtil.isEmpty(groupList)) {
            llLabel.visibility = View.GONE
            return
        }
        for (item in groupList) {
            val tvGroup = TextView(activity)
            tvGroup.gravity = Gravity.CENTER
            tvGroup.text = item.title
            tabGroup.addView(tvGroup)
        }
    }


    /**
     * Uses remark rather than title for the text, and clears old tabs first so a repeated call
     * does not duplicate them.
     */
    override fun setTheme(themeList: MutableList<VideoGroup>) {
        if (ArrayUtil.isEmpty(themeList)) {
            llTheme.visibility = View.GONE
            return
        }
        tabTheme.removeAllViews()
        for (item in themeList) {
            val tvGroup = TextView(activity)
            tvGroup.gravity = Gravity.CENTER
            tvGroup.text = item.remark
            tabTheme.addView(tvGroup)
        }
    }


    /**
     * The topic row has a collapsed and a full form. With topics [A,B,C,D] and videoTopic 0, only
     * A and B are shown. Picking B (index 1) re-enters here with videoTopic 1 and builds A, B, C,
     * D with B selected. Picking A again collapses the row back to two tabs.
     */
    override fun setTopic(topicList: MutableList<VideoGroup>) {
        if (ArrayUtil.isEmpty(topicList)) {
            llSubject.visibility = View.GONE
        } else {
            tabTopic.removeAllViews()
            if (videoTopic == 0) {
                for (i in 0 until minOf(2, topicList.size)) {
                    val item = topicList[i]
                    val tvGroup = TextView(activity)
                    tvGroup.gravity = Gravity.CENTER
                    tvGroup.text = item.title
                    tabTopic.addView(tvGroup)
                }
            } else {
                for (item in topicList) {
                    val tvGroup = TextView(activity)
                    tvGroup.gravity = Gravity.CENTER
                    tvGroup.text = item.title
                    tabTopic.addView(tvGroup)
                }
            }
            // Rebuilding the row removes the old selection, so the stored index is reapplied.
            tabTopic.setCurrentItem(videoTopic)
        }
        // This runs even when the topic row is hidden, so this callback is what starts the first
        // video request after init. It also runs after a pick of topic 0 or 1. It uses
        // getVideoType, not the getVideo call used elsewhere.
        presenter.getVideoType(videoType, videoGroup, videoTopic, videoTheme, refreshLayout)
    }

    /**
     * Events are plain strings: exact "checkName" and "modifySevice", or anything containing
     * "praise" or "follow" with '|'-separated fields.
     */
    @Subscribe
    fun onGetEventBus(event: String) {
        // Type 4 is the tab that shows the real-name popup in the tab listener, so a finished
        // check reloads it only when that tab is current.
        if (event == "checkName" && videoType == 4) {
            adapter.emptyView = loadingView
            presenter.getVideo(pageNum, videoType, videoGroup, videoTopic, videoTheme, refreshLayout)
        }
        // Expects at least three fields, id then flag. "praise|42|1" marks item 42 liked and
        // raises likedCount by 1; "praise|42|0" unlikes it and lowers it by 1.
        if (event.contains("praise")) {
            val list = event.split("|")
            val praiseId = list[1].toInt()
            val like = list[2] == "1"
            // Every item with a matching id is updated, and each matching row is redrawn on its
            // own.
            for ((i, item) in adapter.data.withIndex()) {
                if (item.id == praiseId) {
                    item.myAlreadyLiked = like
                    item.likedCount = if (like) item.likedCount + 1 else item.likedCount - 1
                    adapter.notifyItemChanged(i)
                }
            }
        }
        // The second field is a user id, not a video id, so every loaded video by that user is
        // marked as followed.
        if (event.contains("follow")) {
            val followId = event.split("|")[1].toInt()
            for ((i, item) in adapter.data.withIndex()) {
                if (item.userId == followId) {
                    item.myAlreadyFollow = true
                }
            }

        }
        // Full reset: clears presenter and adapter lists, returns to page 1 and shows the loading
        // view until setData arrives.
        if (event == "modifySevice") {
            presenter.videoList.clear()
            pageNum = 1
            adapter.setNewData(ArrayList())
            adapter.emptyView = loadingView
            presenter.getVideo(pageNum, videoType, videoGroup, videoTopic, videoTheme, refreshLayout)
        }
    }

    /**
     * 抽奖跑马灯
     */
    fun setLuckNotice(noticeList: MutableList<MyNotice>) {
        // The marquee stays hidden when there are no notices or when the lottery is turned off in
        // the function config.
        if (ArrayUtil.isEmpty(noticeList) || !MyConstant.getFunctionConfig().openLottery) {
            llLuckHorn.visibility = View.GONE
            return
        }
        llLuckHorn.visibility = View.VISIBLE
        val sb = StringBuffer()
        for (item in noticeList) {
            // All notices are joined into one string, each segment followed by seven spaces, so
            // two notices scroll as a single line.
            sb.append("恭喜" + item.deptName + item.userName + "抽中" + item.prizeName + "       ")
        }
        tvLuckHorn.text = sb.toString()
        // A TextView marquee scrolls only while the view is selected or focused, so selecting it
        // starts the scrolling.
        tvLuckHorn.isSelected = true
    }

    /**
     * Switches type from outside the tab row. It does nothing when that tab is already current;
     * otherwise it performs the same reset and reload as a tab pick. It runs no login or
     * realStatus check.
     */
    fun toVideo(type: Int) {
        if (tabType.currentItemIndex != type) {
            videoType = type
            tabType.setCurrentItem(type)
            presenter.videoList.clear()
            adapter.setNewData(ArrayList())
            pageNum = 1
            adapter.emptyView = loadingView
            presenter.getVideo(pageNum, videoType, videoGroup, videoTopic, videoTheme, refreshLayout)
        }
    }


    /**
     * Replaces the adapter contents as a whole. An empty result swaps the loading view for the
     * empty view. Both spinners are finished because either a refresh or a load-more may have
     * started this request.
     */
    override fun setData(videoList: MutableList<Video>) {
        adapter.setNewData(ArrayList(videoList))
        if (ArrayUtil.isEmpty(videoList)) {
            adapter.emptyView = emptyView
        }
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    fun initAdapter() {
        // Two columns, with the same spacing value of 10 on every side of each item.
        RecyManager.setGridBase(activity!!, rcvVideo, 2)
        RecyManager.setItemDecoration(rcvVideo, 10, 10, 10, 10)
        // Starts with an empty list; the loading view set at the end shows until the first
        // setData.
        adapter = object : BaseQuickAdapter<Video, BaseViewHolder>(R.layout.item_video_home, ArrayList()) {
            override fun convert(holder: BaseViewHolder, item: Video) {
                Glide.with(activity!!).load(item.videoCoverImg).into(holder.getView(R.id.ivCover))
                Glide.with(activity!!).load(item.userAvatar).error(R.mipmap.head).into(holder.getView(R.id.rivHeadr))
                // A non-empty realName is shown in place of the nickname.
                holder.setText(R.id.tvNickname, if (StringUtil.isEmpty(item.realName)) item.userNickName else item.realName)
                holder.setText(R.id.tvPostName, item.postName)
                holder.setText(R.id.tvPlaceName, item.deptName)
                holder.setText(R.id.tvLikeNum, item.likedCount.toString())
                // In this adapter, setGone(id, true) makes a view visible. Each badge below
                // therefore shows only when videoGroupList holds that id; for example, ids 1 and 3
                // show ivLead and ivFamily and hide the other three.
                holder.setGone(R.id.llGroup, true)
                holder.setGone(R.id.ivLead, item.videoGroupList.find { it.id == 1 } != null)
                holder.setGone(R.id.ivScientific,item.videoGroupList.find { it.id == 2 } != null)
                holder.setGone(R.id.ivFamily,item.videoGroupList.find { it.id == 3 } != null)
                holder.setGone(R.id.ivOperation,item.videoGroupList.find { it.id == 4 } != null)
                holder.setGone(R.id.ivWorker,item.videoGroupList.find { it.id == 5 } != null)
                if (item.myAlreadyLiked) {
                    holder.setImageResource(R.id.ivLike, R.mipmap.video_like_on)
                } else {
                    holder.setImageResource(R.id.ivLike, R.mipmap.video_like_off)
                }
                // Without a token, a tap goes to login. Otherwise the current filters and the
                // loaded list are packed for PlayerAct.
                holder.getView<View>(R.id.ivCover).setOnClickListener {
                    if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
                        openActivity(LoginAct::class.java)
                    } else {
                        val bundle = Bundle()
                        bundle.putInt("videoType", videoType)
                        bundle.putInt("season", 2)
                        // The first category's id is always sent. Group, theme and topic ids are
                        // sent only when their lists are non-empty, and each is looked up by its
                        // selected tab index.
                        bundle.putInt("categoryId",presenter.categoryList.first().id)
                        if(!ArrayUtil.isEmpty(presenter.groupList)){
                            bundle.putInt("groupId", presenter.groupList[videoGroup].id) //专题id
                        }
                        if(!ArrayUtil.isEmpty(presenter.themeList)){
                            bundle.putInt("themeId", presenter.themeList[videoTheme].id) //主题id
                        }
                        if(!ArrayUtil.isEmpty(presenter.topicList)){
                            bundle.putInt("topicId", presenter.topicList[videoTopic].id) //话题id
                        }
                        bundle.putString("queryShowType", "homePage")
                        // Sends a copy of every loaded item, plus the current page and the tapped
                        // layoutPosition under the key "positon".
                        bundle.putSerializable("videoList", ArrayList<Video>(data))
                        bundle.putInt("pageNum", pageNum)
                        bundle.putInt("positon", holder.layoutPosition)
                        openActivity(PlayerAct::class.java, bundle)
                    }
                }
            }
        }
        rcvVideo.adapter = adapter
        // Shown until the first setData replaces it.
        adapter.emptyView = loadingView
    }

    fun onClick() {
        // Recording needs a token first. When the config requires it and realStatus is not
        // "yishiming", a popup is shown. Otherwise the app goes on to the permission request in
        // record.
        ivRecord.setOnClickListener {
            if (StringUtil.isEmpty(SharedUtil.get().getString("token", ""))) {
                openActivity(LoginAct::class.java)
                return@setOnClickListener
            }
            if (MyConstant.getFunctionConfig().publishVideoNeedRealName &&
                    !"yishiming".equals(MyConstant.getMyInfo().realStatus)
            ) {
                // Only dismiss label 1 opens CheckNameAct; any other label just closes the popup.
                MyPopup(activity!!, object : IPopupDismiss {
                    override fun onDismiss(label: Int) {
                        if (label == 1) {
                            openActivity(CheckNameAct::class.java)
                        }
                    }
                }).show("发布视频需要实名认证", "稍后认证", "立即认证", 1)
            } else {
                record()
            }
        }
        ivSearch.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("season", 2)
            openActivity(VideoSearchAct::class.java, bundle) }
        // Unlike recording, the lottery always requires realStatus "yishiming", whatever the
        // function config says.
        llLuck.setOnClickListener {
            if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
                openActivity(LoginAct::class.java)
            } else {
                if ("yishiming".equals(MyConstant.getMyInfo().realStatus)) {
                    val bundle = Bundle()
                    bundle.putInt("type", 0)
                    openActivity(LuckAct::class.java, bundle)
                } else {
                    MyPopup(activity!!, object : IPopupDismiss {
                        override fun onDismiss(label: Int) {
                            if (label == 1) {
                                openActivity(CheckNameAct::class.java)
                            }
                        }
                    }).show("抽奖需要实名认证", "稍后认证", "立即认证", 1, true)

                }
            }
        }
        // Acts only on the final callback of a selection, and only when fromClick is false.
        tabType.configTabLayoutConfig {
            it.setOnSelectIndexChange { reselect, selectIndexList, fromClick, end ->
                if (end) {
                    if (!fromClick) {
                        val index = selectIndexList.first()
                        // Tabs 0 and 4 need a token. Because videoType is left unchanged, the
                        // delayed setCurrentItem moves the row back. For example, on tab 2 with no
                        // token, picking 4 opens login and, 400 ms later, reselects tab 2.
                        if (StringUtil.isEmpty(SharedUtil.get().getString("token")) && (index == 0 || index == 4)) {
                            openActivity(LoginAct::class.java)
                            val handler = Handler()
                            handler.postDelayed({
                                tabType.setCurrentItem(videoType)
                            }, 400)

                        } else {
                            videoType = index
                            presenter.videoList.clear()
                            adapter.setNewData(ArrayList())
                            pageNum = 1
                            // Tab 4 also needs realStatus "yishiming". Without it, the list stays
                            // empty with the empty view, and the later "checkName" event reloads
                            // it.
                            if (videoType == 4 && !"yishiming".equals(MyConstant.getMyInfo().realStatus)) {
                                adapter.emptyView = emptyView
                                MyPopup(activity!!, object : IPopupDismiss {
                                    override fun onDismiss(label: Int) {
                                        if (label == 1) {
                                            openActivity(CheckNameAct::class.java)
                                        }
                                    }
                                }).show("观看同事视频需要实名认证", "稍后认证", "立即认证", 1)
                            } else {
                                adapter.emptyView = loadingView
                                presenter.getVideo(pageNum, videoType, videoGroup, videoTopic, videoTheme, refreshLayout)
                            }
                        }
                    }

                }
            }
        }
        // Group and theme picks store the new index, clear both lists and reload page 1.
        tabGroup.configTabLayoutConfig {
            it.setOnSelectIndexChange { reselect, selectIndexList, fromClick, end ->
                if (end) {
                    if (!fromClick) {
                        videoGroup = selectIndexList.first()
                        presenter.videoList.clear()
                        adapter.setNewData(ArrayList())
                        adapter.emptyView = loadingView
                        pageNum = 1
                        presenter.getVideo(pageNum, videoType, videoGroup, videoTopic, videoTheme, refreshLayout)
                    }
                }
            }
        }
        tabTheme.configTabLayoutConfig {
            it.setOnSelectIndexChange { reselect, selectIndexList, fromClick, end ->
                if (end) {
                    if (!fromClick) {
                        videoTheme = selectIndexList.first()
                        presenter.videoList.clear()
                        adapter.setNewData(ArrayList())
                        adapter.emptyView = loadingView
                        pageNum = 1
                        presenter.getVideo(pageNum, videoType, videoGroup, videoTopic, videoTheme, refreshLayout)
                    }
                }
            }
        }
        tabTopic.configTabLayoutConfig {
            it.setOnSelectIndexChange { reselect, selectIndexList, fromClick, end ->
                if (end) {
                    if (!fromClick) {
                        videoTopic = selectIndexList.first()
                        presenter.videoList.clear()
                        adapter.setNewData(ArrayList())
                        adapter.emptyView = loadingView
                        pageNum = 1
                        // Topic picks 0 and 1 switch the row between its collapsed and full forms
                        // through setTopic, which then requests videos itself. Later indices
                        // request videos directly.
                        if (videoTopic <= 1) {
                            setTopic(presenter.topicList)
                        } else {
                            presenter.getVideo(pageNum, videoType, videoGroup, videoTopic, videoTheme, refreshLayout)
                        }

                    }
                }
            }
        }

        // Pull-to-refresh clears the presenter list but leaves adapter data on screen until
        // setData replaces it.
        refreshLayout.setOnRefreshListener {
            if (videoType == 4 && !"yishiming".equals(MyConstant.getMyInfo().realStatus)) {
                refreshLayout.finishRefresh()
                return@setOnRefreshListener
            }
            presenter.videoList.clear()
            pageNum = 1
            presenter.getVideo(pageNum, videoType, videoGroup, videoTopic, videoTheme, refreshLayout)
        }
        refreshLayout.setOnLoadMoreListener {
            if (videoType == 4 && !"yishiming".equals(MyConstant.getMyInfo().realStatus)) {
                refreshLayout.finishLoadMore()
                return@setOnLoadMoreListener
            }
            // The page number is raised before the request, so the request asks for the next page.
            pageNum++
            presenter.getVideo(pageNum, videoType, videoGroup, videoTopic, videoTheme, refreshLayout)
        }

        ivVideoHistory.setOnClickListener {
            openActivity(HistoryVideoAct::class.java)
        }

    }

    /**
     * Asks for storage, network-state, camera and audio permissions through PermissionX. Denials
     * lead to the explanation dialog or the settings dialog. Recording starts through
     * PermissionUtils.starVedio only when every permission is granted.
     */
    @SuppressLint("WrongConstant")
    fun record() {
        PermissionX.init(activity)
            .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            .onExplainRequestReason { scope: ExplainScope, deniedList: List<String> ->
                scope.showRequestReasonDialog(deniedList,
                    "录制视频需要存储、相机、录音权限！",
                    "同意", "拒绝")
            }
            .onForwardToSettings { scope: ForwardScope, deniedList: List<String> ->
                scope.showForwardToSettingsDialog(deniedList,
                    "录制视频需要存储、相机、录音权限！",
                    "同意", "拒绝")
            }
            .request { allGranted: Boolean, grantedList: List<String?>?, deniedList: List<String?>? ->
                if (allGranted) {
                    PermissionUtils.starVedio(activity!!)
                }
            }
    }

    /**
     * Inflates a new view on each read, because a view can have only one parent. rcvVideo is
     * passed only for layout params, and the view is not attached to it.
     */
    internal val emptyView: View
        get() {
            return layoutInflater.inflate(R.layout.layout_empty,
                rcvVideo as ViewGroup?,
                false)
        }

    /**
     * Same as emptyView, for the loading layout; each assignment gets a fresh instance.
     */
    internal val loadingView: View
        get() {
            return this.getLayoutInflater().inflate(R.layout.layout_loading,
                rcvVideo as ViewGroup?,
                false)
        }

    /**
     * Matches the register call in init, so this fragment stops receiving events once it is
     * destroyed.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
