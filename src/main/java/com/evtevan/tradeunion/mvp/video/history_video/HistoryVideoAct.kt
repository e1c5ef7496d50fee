/*
 * Shows a two-column grid of videos filtered by a season tab and a type tab, with a header image
 * that depends on the season. Tab changes, pull-to-refresh and load-more reset or advance
 * `pageNum` and then ask the presenter for data. The presenter answers through `setData` and
 * `setSeasonImg`. String events from EventBus keep the like and follow state of loaded items in
 * step with other screens. The adapter's empty view switches between a loading layout and an empty
 * layout to show the state of each request.
 */
package com.evtevan.tradeunion.mvp.video.history_video

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.SeasonImg
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.mvp.video.player_list.PlayerAct
import com.evtevan.tradeunion.mvp.video.search.VideoSearchAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_video_history.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HistoryVideoAct : BaseMvpActivity<IHistoryVideoView, HistoryVideoPresenter>(), IHistoryVideoView {
    lateinit var adapter: BaseQuickAdapter<Video, BaseViewHolder>
    /**
     * Selected index of `tabSeason`, starting at 0. Index 0 is labelled the fourth season and
     * index 3 the first, so the index runs opposite to the season number.
     */
    var season = 0
    /**
     * Selected index of `tabType`, 2 by default and reset to 2 whenever the season changes. Index
     * 0 and index 4 need a login token, and index 4 also needs real-name status.
     */
    var videoType = 2
    /**
     * One-based page number. It goes back to 1 on refresh and on any tab change, and goes up by
     * one on load-more.
     */
    var pageNum = 1
    override fun initViewId(): Int {
        return R.layout.act_video_history
    }

    override fun initPresenter(): HistoryVideoPresenter {
        return HistoryVideoPresenter(this)
    }

    /**
     * `initAdapter` must run before the presenter calls, because `setData` uses the `lateinit`
     * adapter. The EventBus registration is undone in `onDestroy`.
     */
    override fun init(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        initStatusBar(true, R.color.white)
        onClick()
        initAdapter()
        presenter.cloudNarrationBackground(season)
        presenter.getVideoType(season, refreshLayout)
    }


    //云讲述头部背景
    override fun setSeasonImg(seasonImg: SeasonImg?) {
        // With no season image the bundled picture is shown; otherwise the remote image loads,
        // with the same bundled picture used on error.
        if (seasonImg == null)
            Glide.with(activity).load(R.mipmap.video3_top_history).into(rivTop)
        else
            Glide.with(activity).load(seasonImg!!.advertImg).error(R.mipmap.video3_top_history).into(rivTop)
    }

    /**
     * Events are pipe-separated strings. For example, "praise|42|1" marks every loaded video with
     * id 42 as liked and adds one to its count, while a final "0" unlikes it and subtracts one.
     * Non-numeric ids make `parseInt` throw.
     */
    @Subscribe
    fun onGetEventBus(event: String) {
        if (event.contains("praise")) {
            val events = event.split("|")
            val videoId = Integer.parseInt(events[1])
            val praise = events[2] == "1"
            // Every matching item is updated and redrawn, so duplicate ids in the list all change
            // together.
            for ((index, video) in adapter.data.withIndex()) {
                if (video.id == videoId) {
                    video.myAlreadyLiked = praise
                    video.likedCount = if (praise){
                        video.likedCount +1
                    }else {
                        video.likedCount -1
                    }
                    adapter.notifyItemChanged(index)
                }
            }
        }
        // "follow|7" marks every loaded video by user 7 as followed. No redraw is requested
        // because `convert` does not draw follow state.
        if (event.contains("follow")){
            val userIdd= Integer.parseInt(event.split("|")[1])
            for (video in adapter.data){
                if (video.userId==userIdd)
                    video.myAlreadyFollow=true
            }

        }
    }

    /**
     * Replaces the whole adapter list and shows the empty layout only for an empty result. Both
     * refresh and load-more are finished, whichever one started the request.
     */
    override fun setData(videoList: List<Video>) {
        adapter.setNewData(videoList)
        if (ArrayUtil.isEmpty(videoList))
            adapter.emptyView = emptyView
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    fun initAdapter() {
        // Two columns, with an item decoration of 10 on each side.
        RecyManager.setGridBase(activity, rcvVideo, 2)
        RecyManager.setItemDecoration(rcvVideo, 10, 10, 10, 10)
        adapter = object : BaseQuickAdapter<Video, BaseViewHolder>(R.layout.item_video, ArrayList()) {
            override fun convert(holder: BaseViewHolder, item: Video) {
                Glide.with(activity).load(item.videoCoverImg).into(holder.getView<ImageView>(R.id.rivVideo))
                Glide.with(activity).load(item.userAvatar).error(R.mipmap.head).into(holder.getView<ImageView>(R.id.rivHeadr))
                // The real name is preferred, and the nickname is used when it is empty.
                holder.setText(R.id.tvName, if (StringUtil.isEmpty(item.realName)) item.userNickName else item.realName)
                holder.setText(R.id.tvDepName, item.deptName)
                holder.setText(R.id.tvVideoName, "#${item.postName}")
                holder.setText(R.id.tvLikeNum, item.likedCount.toString())
                if (item.myAlreadyLiked)
                    holder.setImageResource(R.id.ivLike, R.mipmap.video_like_on)
                else
                    holder.setImageResource(R.id.ivLike, R.mipmap.video_like_off)
                var rivVideo= holder.getView<View>(R.id.rivVideo)
                rivVideo.setOnClickListener {
                    // Without a stored token, tapping a cover opens the login screen instead of
                    // the player.
                    if(StringUtil.isEmpty(SharedUtil.get().getString("token"))){
                        openActivity(LoginAct::class.java)
                    }else {
                        val bundle = Bundle()
                        bundle.putInt("videoType", videoType)
                        // Converts the tab index to the number the player expects: 0→3, 1→2, 2→1
                        // and anything else→0.
                        bundle.putInt("season", if (season == 0) 3 else if (season == 1) 2 else if (season == 2) 1 else 0)

                        // With no category for the season, 0 is sent.
                        bundle.putInt("categoryId", presenter.categoryList.firstOrNull()?.id ?: 0)
                        bundle.putString("queryShowType", "homePage")
                        // The adapter's current items are copied into an `ArrayList` so they can
                        // be put in the bundle. They are sent together with the current page and
                        // the tapped position under the key "positon".
                        bundle.putSerializable("videoList", ArrayList(this.data))
                        bundle.putInt("pageNum", pageNum)
                        bundle.putInt("positon", holder.layoutPosition)
                        openActivity(PlayerAct::class.java, bundle)
                    }
                }
            }
        }

        rcvVideo.adapter = adapter
        // The loading layout shows until the first `setData` replaces it.
        adapter.emptyView = loadingView
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        ivSearch.setOnClickListener {
            val bundle = Bundle()
            // The search screen gets the tab index plus one, so tab 0 sends 1.
            bundle.putInt("season", season + 1)
            openActivity(VideoSearchAct::class.java, bundle)
        }
        tabSeason.configTabLayoutConfig {
            onSelectIndexChange = { fromIndex, selectIndexList, reselect, fromUser ->
                if (fromUser && !reselect) {
                    season = selectIndexList.first()
                    if (season == 0)
                        tvSeasonText.setText("#云讲述第四季")
                    else if (season == 1)
                        tvSeasonText.setText("#云讲述第三季")
                    else if (season == 2)
                        tvSeasonText.setText("#云讲述第二季")
                    else
                        tvSeasonText.setText("#云讲述第一季")
                    // The type tab is moved back to its default, and the list and page are
                    // cleared. `getVideoType` then reloads for the new season, and the header
                    // image is refetched.
                    videoType = 2
                    tabType.setCurrentItem(2)
                    presenter.videoList.clear()
                    adapter.setNewData(ArrayList())
                    adapter.emptyView=loadingView
                    pageNum = 1
                    presenter.getVideoType(season, refreshLayout)
                    presenter.cloudNarrationBackground(season)
                }
            }
        }

        tabType.configTabLayoutConfig {
            onSelectIndexChange = { fromIndex, selectIndexList, reselect, fromUser ->
                if (fromUser && !reselect) {
                    val index = selectIndexList.first()
                    // Types 0 and 4 need a token. `videoType` is left unchanged, so after 400 ms
                    // the tab jumps back to the previously selected type while the login screen
                    // opens.
                    if (StringUtil.isEmpty(SharedUtil.get().getString("token")) && (index == 0 || index == 4)) {
                        openActivity(LoginAct::class.java)
                        val handler = Handler()
                        handler?.postDelayed({ tabType.setCurrentItem(videoType) }, 400)
                    } else {
                        videoType = selectIndexList.first()
                        presenter.videoList.clear()
                        adapter.setNewData(ArrayList())
                        pageNum = 1
                        // For type 4, when `realStatus` is not "yishiming", no request is made.
                        // The empty layout shows and a popup offers verification, where label 1
                        // opens `CheckNameAct`.
                        if (videoType == 4 && "yishiming" != MyConstant.myInfo.realStatus) {
                            adapter.emptyView = emptyView
                            MyPopup(activity, object : IPopupDismiss {
                                override fun onDismiss(label: Int) {
                                    if (label == 1)
                                        openActivity(CheckNameAct::class.java)

                                }
                            }).show("观看同事视频需要实名认证", "稍后认证", "立即认证", 1)
                        } else {
                            adapter.emptyView=loadingView
                            presenter.getVideo(pageNum, season, videoType, refreshLayout)
                        }
                    }
                }
            }
        }
        // Pull-to-refresh clears the presenter's list and requests page 1 with the current season
        // and type, unless type 4 still needs real-name verification.
        refreshLayout.setOnRefreshListener {
            if (videoType == 4 && "yishiming" != MyConstant.myInfo.realStatus) {
                refreshLayout.finishRefresh()
                return@setOnRefreshListener
            }
            presenter.videoList.clear()
            adapter.notifyDataSetChanged()
            pageNum = 1
            presenter.getVideo(pageNum, season, videoType, refreshLayout)
        }
        refreshLayout.setOnLoadMoreListener {
            if (videoType == 4 && "yishiming" != MyConstant.myInfo.realStatus) {
                refreshLayout.finishLoadMore()
                return@setOnLoadMoreListener
            }
            // The page number is increased before the request, so the next page is fetched.
            pageNum++
            presenter.getVideo(pageNum, season, videoType, refreshLayout)
        }
    }

    /**
     * Each access inflates a fresh view, so the adapter never gets a view that already has a
     * parent. `loadingView` works the same way.
     */
    val emptyView: View
        get() = layoutInflater.inflate(R.layout.layout_empty, rcvVideo, false)

    val loadingView: View
        get() = layoutInflater.inflate(R.layout.layout_loading, rcvVideo, false)

    /**
     * Unregistering here matches the registration in `init`, so events stop reaching a destroyed
     * activity.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
