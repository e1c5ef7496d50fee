/*
 * Shows a two-column grid of videos filtered by four values held in this activity: a season tab, a
 * video-type tab, a category tab and a department. Every tab, popup and refresh listener clears
 * the current list, resets pageNum and asks the presenter for new data, which comes back through
 * setDept, setCategory and setData. Season changes go through getVideoType first, because the
 * category list depends on the season, while the other filters request videos directly. The
 * activity registers with EventBus in init and unregisters in onDestroy, patching loaded videos
 * when like or follow strings arrive. Tapping a cover opens the player with the current filters
 * and list, or opens login when no token is stored.
 */
package com.evtevan.tradeunion.mvp.video.video_list

import android.Manifest
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.aliyun.alivcsolution.utils.PermissionUtils
import com.angcyo.tablayout.DslTabLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.DeptSecond
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.bean.VideoType
import com.evtevan.tradeunion.dialog.DeptListPopup
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.mvp.video.player_list.PlayerAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.permissionx.guolindev.PermissionX
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.act_video_videolist.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class VideoListAct : BaseMvpActivity<IVideoListView, VideoListPresenter>(), IVideoListView {
    /**
     * Index of the selected item in tab. When opening the player it is sent as 0→1, 1→3, anything
     * else→4.
     */
    var videoType = 0
    /**
     * Index of the selected item in tabSeason. It is set from the incoming extra in init and sent
     * to the player through a different mapping.
     */
    var seasonType: Int = 0
    /**
     * A value of 0 means no category is chosen. setCategory resets it and then picks the first
     * category.
     */
    var categoryId: Int = 0
    /**
     * Changed only through setDept. It is used by every later getVideo call.
     */
    var deptId: Int = 0
    /**
     * Assigned in initAdapter, which init runs before any presenter request is made.
     */
    lateinit var adapter: BaseQuickAdapter<Video, BaseViewHolder>

    override fun initViewId(): Int {
        return R.layout.act_video_videolist
    }

    override fun initPresenter(): VideoListPresenter {
        return VideoListPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        initStatusBar(true, R.color.white)

        // The "bundle" extra is required; the !! throws if the caller did not supply it.
        var bundle = intent.getBundleExtra("bundle")
        var season = bundle!!.getInt("season")
        // The incoming value is mapped to a tab index, for example season 0 → index 2 and season 1
        // → index 1, with anything else → index 0.
        seasonType = if (season == 0) {
            2
        } else if (season == 1) {
            1
        } else {
            0
        }
        // Set in code, so the tab callback sees fromUser false and sends no request of its own.
        tabSeason.setCurrentItem(seasonType)
        onClick()
        initAdapter()
        presenter.getDeptBySecond(seasonType)
    }

    @Subscribe
    fun onGetEventBus(event: String) {
        // Matching uses contains, so any string holding "praise" is parsed. It needs at least
        // three "|"-separated parts, or the indexing throws. For example, "praise|42|1" on video
        // 42 with likedCount 5 sets it to liked with a count of 6 and redraws that row.
        if (event.contains("praise")) {
            //点赞的变化信息，第二个参数|该视频的id|视频的点赞还是取消点赞
            var arrStr = event.split("|")
            var videoId = arrStr[1].toInt()
            var myAlreadyLiked = arrStr[2] == "1"
            var list = adapter.data
            list.forEachIndexed { index, video ->
                if (video.id == videoId) {
                    video.myAlreadyLiked = myAlreadyLiked
                    var likeCount = video.likedCount
                    if (myAlreadyLiked) {
                        likeCount++
                    } else {
                        likeCount--
                    }
                    video.likedCount = likeCount
                    adapter.notifyItemChanged(index)
                }
            }
        }
        // This check runs independently of the praise check. It marks every loaded video by that
        // user as followed. Rows don't show this flag, but the list sent to the player carries it.
        if (event.contains("follow")) {
            //关注的变化信息，第二个参数|被关注用户的id
            var arrStr = event.split("|")
            var userId = arrStr[1].toInt()
            var list = adapter.data
            list.forEach { video ->
                if (video.userId == userId) {
                    video.myAlreadyFollow = true
                }
            }
        }
    }

    override fun setDept(dept: DeptSecond) {
        // deptId must be updated before any getVideo call that follows, such as the one in the
        // dept popup callback.
        tvDeptName.text = dept.deptName
        deptId = dept.id
    }

    override fun setCategory(categoryList: List<VideoType>) {
        // Because categoryId is reset first, setCurrentItem below only fires for a category whose
        // id is 0.
        categoryId = 0
        // The category row is shown only when there is more than one category and the first video
        // type is selected. For example, ids [7, 9] with videoType 0 show the row and choose 7.
        tabCategory.visibility = if (categoryList.size > 1 && videoType == 0) View.VISIBLE else View.GONE
        tabCategory.removeAllViews()
        categoryList.forEachIndexed { index, type ->
            var tv = TextView(activity)
            tv.text = type.title
            tv.gravity = Gravity.CENTER
            tv.setBackgroundResource(R.drawable.tab_video_select)
            tv.setPadding(30, 5, 30, 5)
            tabCategory.addView(tv)
            if (type.id == categoryId) {
                tabCategory.setCurrentItem(index)
            }
        }
        if (!ArrayUtil.isEmpty(categoryList) && categoryId <= 0) {
            categoryId = categoryList.first().id
        }
        // This sends the first video request after categories change. It uses the current pageNum,
        // which is not reset here.
        presenter.getVideo(
            seasonType,
            videoType,
            categoryId,
            deptId,
            pageNum,
            refreshLayout
        )
    }

    override fun setData(videoList: List<Video>) {
        // Replaces the whole list rather than appending to it, so the list passed in must already
        // hold every page loaded.
        adapter.setNewData(videoList)
        if (ArrayUtil.isEmpty(videoList)) {
            adapter.setEmptyView(getEmptyView())
        }
        // Both calls are made so that whichever indicator is running, refresh or load-more, is
        // stopped.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    //点击事件
    var pageNum = 1
    /**
     * Wires up every listener. It runs once from init, after the tab position is restored and
     * before the adapter exists.
     */
    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
        ivRecord.setOnClickListener {
            // The real-name popup appears only when the config requires it and the user's status
            // is not that exact string. Choosing label 1 opens CheckNameAct.
            if (MyConstant.functionConfig.publishVideoNeedRealName && MyConstant.myInfo.realStatus != "yishiming") {
                MyPopup(activity, object : IPopupDismiss {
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
        tabSeason.configTabLayoutConfig {
            onSelectIndexChange = { itemView, selectIndexList, reselect, fromUser ->
                if (fromUser && !reselect) {
                    seasonType = selectIndexList.first()
                    presenter.videoList.clear()
                    adapter.setNewData(ArrayList())
                    adapter.setEmptyView(getLoadingView())
                    pageNum = 1
                    // Asks for video types instead of videos, because a season change can change
                    // the category list.
                    presenter.getVideoType(seasonType)
                }
            }
        }
        tab.configTabLayoutConfig {
            onSelectIndexChange = { itemView, selectIndexList, reselect, fromUser ->
                if (fromUser && !reselect) {
                    videoType = selectIndexList.first()
                    // Recomputes category visibility with the same rule as setCategory, but keeps
                    // the current categoryId.
                    tabCategory.visibility =
                        if (presenter.categoryList.size > 1 && videoType == 0) View.VISIBLE else View.GONE
                    presenter.videoList.clear()
                    adapter.setNewData(ArrayList())
                    adapter.setEmptyView(getLoadingView())
                    pageNum = 1
                    presenter.getVideo(
                        seasonType,
                        videoType,
                        categoryId,
                        deptId,
                        pageNum,
                        refreshLayout
                    )
                }
            }
        }

        llDept.setOnClickListener {
            DeptListPopup(activity, object : DeptListPopup.ISelectDept {
                override fun onSelectDept(dept: DeptSecond) {
                    // Runs before the request so that the new deptId is used.
                    setDept(dept)
                    presenter.videoList.clear()
                    adapter.setNewData(ArrayList())
                    adapter.setEmptyView(getLoadingView())
                    pageNum = 1
                    presenter.getVideo(
                        seasonType,
                        videoType,
                        categoryId,
                        deptId,
                        pageNum,
                        refreshLayout
                    )
                }
            }).show(
                presenter.deptList,
                deptId
            )
        }
        tabCategory.configTabLayoutConfig {
            onSelectIndexChange = { itemView, selectIndexList, reselect, fromUser ->
                if (fromUser && !reselect) {
                    presenter.videoList.clear()
                    pageNum = 1
                    adapter.setNewData(ArrayList())
                    adapter.setEmptyView(getLoadingView())
                    // Tab index i is read as presenter.categoryList[i]. This holds only while that
                    // list matches the one setCategory built the tabs from.
                    categoryId = presenter.categoryList[selectIndexList.first()].id
                    presenter.getVideo(
                        seasonType,
                        videoType,
                        categoryId,
                        deptId,
                        pageNum,
                        refreshLayout
                    )
                }
            }
        }


        // Pull-to-refresh empties the grid until setData fills it with page 1.
        refreshLayout.setOnRefreshListener(OnRefreshListener {
            presenter.videoList.clear()
            adapter.notifyDataSetChanged()
            pageNum = 1
            presenter.getVideo(
                seasonType,
                videoType,
                categoryId,
                deptId,
                pageNum,
                refreshLayout
            )
        })
        refreshLayout.setOnLoadMoreListener(OnLoadMoreListener {
            // Requests the next page with unchanged filters. setData then stops the load-more
            // indicator.
            pageNum++
            presenter.getVideo(
                seasonType,
                videoType,
                categoryId,
                deptId,
                pageNum,
                refreshLayout
            )
        })
    }

    //初始化adapter
    fun initAdapter() {
        // Lays the items out as a two-column grid with 10-pixel decorations on each side.
        RecyManager.setGridBase(activity, rcvVideo, 2)
        RecyManager.setItemDecoration(rcvVideo, 10, 10, 10, 10)
        var list = ArrayList<Video>()
        adapter = object : BaseQuickAdapter<Video, BaseViewHolder>(R.layout.item_video, list) {
            override fun convert(holder: BaseViewHolder, item: Video) {
                Glide.with(activity)
                    .load(item.videoCoverImg)
                    .into(holder.getView(R.id.ivLogo))

                Glide.with(activity)
                    .load(item.userAvatar)
                    .error(R.mipmap.head)
                    .into(holder.getView(R.id.rivHeadr))
                holder.setText(
                    R.id.tvName,
                    if (StringUtil.isEmpty(item.realName)) item.userNickName else item.realName
                )
                holder.setText(R.id.tvOrg, item.deptName)
                holder.setText(R.id.tvContent, "#" + item.postName)
                holder.setText(R.id.tvLike, item.likedCount.toString())

                if (item.myAlreadyLiked) {
                    holder.setImageResource(R.id.ivLike, R.mipmap.video_like_on)
                } else {
                    holder.setImageResource(R.id.ivLike, R.mipmap.video_like_off)
                }

                // The listener is reattached on every bind. holder.layoutPosition is read at click
                // time, so it reflects the row's current position.
                var ivLogo = holder.getView<View>(R.id.ivLogo)
                ivLogo.setOnClickListener {
                    // Without a stored token, the user is sent to login instead of the player.
                    if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
                        openActivity(LoginAct::class.java)
                    } else {
                        var bundle = Bundle()
                        bundle.putInt(
                            "videoType",
                            when (videoType) {
                                0 -> 1
                                1 -> 3
                                else -> 4
                            }
                        )
                        bundle.putString("queryShowType", "dept")
                        bundle.putInt(
                            "season",
                            when (seasonType) {
                                0 -> 3
                                1 -> 2
                                else -> 1
                            }
                        )
                        bundle.putInt("categoryId", categoryId)
                        bundle.putInt("deptId", deptId)
                        // A new ArrayList of the loaded videos is stored as Serializable, so Video
                        // must be serializable. Like and follow flags patched in from events go
                        // with it.
                        bundle.putSerializable("videoList", ArrayList(data))
                        // Sends the number of pages already loaded together with the same filters,
                        // so the player receives the current paging state.
                        bundle.putInt("pageNum", pageNum)
                        // The key is spelled "positon", and that spelling is what the receiving
                        // screen gets.
                        bundle.putInt("positon", holder.layoutPosition)
                        openActivity(PlayerAct::class.java, bundle)
                    }
                }
            }

        }
        rcvVideo.adapter = adapter
        // The loading view stays in place until the first setData replaces it with data or the
        // empty view.
        adapter.setEmptyView(getLoadingView())
    }

    //录制视频
    fun record() {
        // Requests storage, network-state, camera and audio permissions together. PermissionX
        // shows the explanation or settings dialog for any denied ones. Recording starts only when
        // all are granted, and a denial does nothing.
        PermissionX.init(activity)
            .permissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            )
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(
                    deniedList,
                    "录制视频需要存储、相机、录音权限！",
                    "同意",
                    "拒绝"
                )
            }
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(
                    deniedList,
                    "录制视频需要存储、相机、录音权限！",
                    "同意",
                    "拒绝"
                )
            }
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    PermissionUtils.starVedio(activity)
                }
            }
    }

    private fun getEmptyView(): View {
        // Inflates against rcvVideo for layout params without attaching it, because the adapter
        // adds the view itself.
        return layoutInflater.inflate(
            R.layout.layout_empty,
            rcvVideo, false
        )
    }

    internal fun getLoadingView(): View {
        return layoutInflater.inflate(
            R.layout.layout_loading,
            rcvVideo, false
        )
    }

    override fun onDestroy() {
        // Unregisters before super, pairing with the register call at the start of init.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
