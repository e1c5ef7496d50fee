/*
 * Shows a two-column grid of videos for management, loaded page by page through
 * ManageListPresenter, which calls back into setData with the list to display. The launch bundle's
 * manageType picks the source: 0 fetches videoNeedExamineList with season and page and hides the
 * type tabs, while any other value fetches userVideoManageList, which also takes videoType. Tab
 * changes, pull-to-refresh and load-more update season, videoType or pageNum and rerun the same
 * request. Tapping a cover opens ManageApplyAct and remembers its row, which is removed when the
 * EventBus string event arrives.
 */
package com.evtevan.tradeunion.mvp.video.manage_list

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.video.manage_apply.ManageApplyAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.act_video_manage_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ManageListAct : BaseMvpActivity<IManageListView, ManageListPresenter>(), IManageListView {

    /**
     * 0 selects the examine list; any other value selects the user management list with the type
     * filter.
     */
    var manageType = 0

    lateinit var adapter: BaseQuickAdapter<Video, BaseViewHolder>

    /**
     * Adapter row of the last opened video, set on cover tap and read by onGetEventBus to remove
     * that row.
     */
    var position: Int = 0

    /**
     * Index of the selected season tab, sent with every request.
     */
    var season: Int = 0

    /**
     * Index of the selected type tab; it is only sent when manageType is not 0.
     */
    var videoType: Int = 0

    /**
     * Page sent with the next request; refresh and tab changes reset it to 1, and load-more raises
     * it.
     */
    var pageNum = 1

    override fun initPresenter(): ManageListPresenter = ManageListPresenter(this as RxAppCompatActivity)

    override fun init(savedInstanceState: Bundle?) {
        // Registered before any request so the removal event can be received; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this)
        initStatusBar(true, R.color.white)
        // The activity must be started with a bundle extra named "bundle", or the !! throws. A
        // missing manageType reads as 0, which selects the examine list.
        val bun = intent.getBundleExtra("bundle")!!
        manageType = bun.getInt("manageType")
        onClick()
        initAdapter()
        if (manageType == 0) {
            getPresenter().videoNeedExamineList(season, pageNum, refreshLayout)
            tab.visibility = View.GONE
        } else {
            getPresenter().userVideoManageList(season, pageNum, videoType, refreshLayout)
        }
    }

    // The item opened for handling is dropped from the list once it has been processed
    @Subscribe
    fun onGetEventBus(event: String) {
        if (event == "videoManafe") {
            adapter.remove(position)
            // When the removed item was the last one, the empty layout replaces the blank grid.
            if (ArrayUtil.isEmpty(adapter.data)) {
                adapter.emptyView = getEmptyView()
            }
        }
    }

    /**
     * Replaces the whole adapter list instead of appending, so after a load-more the grid shows
     * only what the presenter passes in.
     */
    override fun setData(videoList: MutableList<Video>) {
        adapter.setNewData(videoList)
        if (ArrayUtil.isEmpty(videoList)) {
            adapter.emptyView = getEmptyView()
        }
        // Both finishers are called because setData cannot tell whether a refresh or a load-more
        // started the request.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    override fun initViewId(): Int = R.layout.act_video_manage_list

    fun initAdapter() {
        RecyManager.setGridBase(getActivity(), rcvVideo, 2)
        RecyManager.setItemDecoration(rcvVideo, 10, 10, 10, 10)
        adapter = object : BaseQuickAdapter<Video, BaseViewHolder>(
            R.layout.item_video,
            ArrayList<Video>()
        ) {
            override fun convert(helper: BaseViewHolder, item: Video) {
                Glide.with(getActivity()).load(item.videoCoverImg).into(helper.getView<ImageView>(R.id.ivImg))
                Glide.with(getActivity()).load(item.userAvatar).error(R.mipmap.head)
                    .into(helper.getView<ImageView>(R.id.rivHeadr))
                // Shows realName when it is set, otherwise falls back to userNickName.
                helper.setText(
                    R.id.tvUserName,
                    if (StringUtil.isEmpty(item.realName)) item.userNickName else item.realName
                )
                helper.setText(R.id.tvUserInfo, item.deptName)
                helper.setText(R.id.tvDes, "#" + item.postName)
                helper.setText(R.id.tvLikeCount, item.likedCount.toString())
                if (item.myAlreadyLiked) {
                    helper.setImageResource(R.id.ivLike, R.mipmap.video_like_on)
                } else {
                    helper.setImageResource(R.id.ivLike, R.mipmap.video_like_off)
                }
                helper.getView<View>(R.id.ivImg).setOnClickListener {
                    // layoutPosition is read at tap time, not at bind time, so the stored index
                    // matches the row's current place after earlier removals.
                    position = helper.layoutPosition
                    val bundle = Bundle()
                    bundle.putInt("manageType", manageType)
                    // The whole Video is passed as a Serializable, together with manageType.
                    bundle.putSerializable("video", item)
                    openActivity(
                        ManageApplyAct::class.java,
                        bundle
                    )
                }


            }
        }
        rcvVideo.adapter = adapter
        // The loading view stays until the first setData replaces the data or sets the empty view.
        adapter.emptyView = getLoadingView()
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        tabSeason.configTabLayoutConfig {
            setOnSelectIndexChange { fromIndex, selectIndexList, reselect, fromUser ->
                if (fromUser && !reselect) {
                    // The tab index itself is the season value sent: picking the third tab gives
                    // season 2.
                    season = selectIndexList.first()
                    // Load-more is turned back on because the new filter starts again from page 1.
                    refreshLayout.setEnableLoadMore(true)
                    // The presenter's list and the adapter are both emptied so rows from the old
                    // filter do not mix with new results, and the loading view shows meanwhile.
                    presenter.videoList.clear()
                    adapter.setNewData(ArrayList<Video>())
                    adapter.emptyView = getLoadingView()
                    pageNum = 1
                    if (manageType == 0) {
                        getPresenter().videoNeedExamineList(season, pageNum, refreshLayout)
                    } else {
                        getPresenter().userVideoManageList(
                            season,
                            pageNum,
                            videoType,
                            refreshLayout
                        )
                    }
                }

            }
        }
        tab.configTabLayoutConfig {
            setOnSelectIndexChange { fromIndex, selectIndexList, reselect, fromUser ->
                if (fromUser && !reselect) {
                    videoType = selectIndexList.first()
                    refreshLayout.setEnableLoadMore(true)
                    presenter.videoList.clear()
                    adapter.setNewData(ArrayList<Video>())
                    adapter.emptyView = getLoadingView()
                    pageNum = 1
                    if (manageType == 0) {
                        getPresenter().videoNeedExamineList(season, pageNum, refreshLayout)
                    } else {
                        getPresenter().userVideoManageList(
                            season,
                            pageNum,
                            videoType,
                            refreshLayout
                        )
                    }
                }

            }
        }
        // Refresh keeps the current season and type and restarts from page 1; the old rows are
        // cleared from the grid until setData replaces them.
        refreshLayout.setOnRefreshListener {
            presenter.videoList.clear()
            adapter.notifyDataSetChanged()
            pageNum = 1
            if (manageType == 0) {
                getPresenter().videoNeedExamineList(season, pageNum, refreshLayout)
            } else {
                getPresenter().userVideoManageList(season, pageNum, videoType, refreshLayout)
            }
        }
        refreshLayout.setOnLoadMoreListener {
            // The page is raised before the request, so the first load-more asks for page 2.
            pageNum++
            if (manageType == 0) {
                getPresenter().videoNeedExamineList(season, pageNum, refreshLayout)
            } else {
                getPresenter().userVideoManageList(season, pageNum, videoType, refreshLayout)
            }
        }
    }

    private fun getEmptyView(): View {
        return layoutInflater.inflate(
            R.layout.layout_empty,
            rcvVideo,
            false
        )
    }

    fun getLoadingView(): View {
        return layoutInflater.inflate(
            R.layout.layout_loading,
            rcvVideo,
            false
        )
    }

    override fun onDestroy() {
        // Unregistering pairs with the register call in init, so the bus keeps no reference to a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
