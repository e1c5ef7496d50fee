/*
 * Shows a two-column grid of videos for the DeptSecond and VideoTheme passed in the intent's
 * "bundle" extra, loaded page by page through PrivatePlotDepartPresenter. init reads the extras,
 * fills the header, wires the listeners and builds the adapter, then asks for page 1. The
 * presenter answers through setData with every row it holds so far. Pull-to-refresh resets the
 * page and the presenter's list, and load-more raises the page. EventBus string events update like
 * and follow state in the shown rows, and tapping a cover opens PlayerAct, or LoginAct when no
 * token is stored.
 */
package com.evtevan.tradeunion.mvp.video.private_plot_depart

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.DeptSecond
import com.evtevan.tradeunion.bean.SeasonImg
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.bean.VideoTheme
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.video.player_list.PlayerAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.MathUtil
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager

import kotlinx.android.synthetic.main.act_video_private_depart.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PrivatePlotDepartAct : BaseMvpActivity<IPrivatePlotDepartView, PrivatePlotDepartPresenter>(), IPrivatePlotDepartView {
    override fun initPresenter(): PrivatePlotDepartPresenter {
        return PrivatePlotDepartPresenter(this)
    }

    override fun initViewId(): Int {
        return R.layout.act_video_private_depart
    }


    /**
     * Both come from the intent bundle in init; reading them before init throws.
     */
    lateinit var deptSecond: DeptSecond
    lateinit var videoTheme: VideoTheme
    /**
     * Last page requested: raised by load-more, reset to 1 by refresh, and passed on to PlayerAct.
     */
    var pageNum = 1
    lateinit var adapter: BaseQuickAdapter<Video, BaseViewHolder>
    override fun init(savedInstanceState: Bundle?) {
        // Registered here and unregistered in onDestroy, so events only arrive while the screen
        // exists.
        EventBus.getDefault().register(this)
        initStatusBar(true, R.color.white)
        // Both extras must be present and of these types, otherwise the !! or the cast throws and
        // the screen cannot open.
        deptSecond = intent.getBundleExtra("bundle")!!.getSerializable("deptSecond") as DeptSecond
        videoTheme = intent.getBundleExtra("bundle")!!.getSerializable("videoTheme") as VideoTheme
        tvTitle.text = deptSecond.simpleDeptName
        tvLetter.text = "#" + videoTheme.title
        // With no banner URL the top image is hidden; a failed load falls back to video4_top.
        if (StringUtil.isEmpty(deptSecond.bannerImgUrl)) {
            rivTop.visibility = View.GONE
        } else {
            rivTop.visibility = View.VISIBLE
            Glide.with(getActivity()).load(deptSecond.bannerImgUrl).error(R.mipmap.video4_top).into(rivTop)
        }
        // Listeners and the adapter must exist before the first request, because setData writes to
        // the lateinit adapter.
        onClick()
        initAdapter()
        getPresenter().getVideo(pageNum, videoTheme, refreshLayout)
    }


    /**
     * Null loads the default top image; otherwise the advert image is loaded with that default as
     * the error fallback.
     */
    fun setSeasonImg(seasonImg: SeasonImg?) {
        if (seasonImg == null) {
            Glide.with(getActivity()).load(R.mipmap.video4_top).into(rivTop)
        } else {
            Glide.with(getActivity()).load(seasonImg.advertImg).error(R.mipmap.video4_top).into(rivTop)
        }
    }


    // Events look like "praise|<videoId>|<1 liked, else unliked>" or "follow|<userId>"
    @Subscribe
    fun onGetEventBus(event: String) {
        // Matched by substring and split on '|'; for example "praise|12|1" marks video 12 liked
        // and adds one to its count, while "praise|12|0" clears it and subtracts one.
        if (event.contains("praise")) {
            val events = event.split("|")
            val videoId = events[1].toInt()
            val myAlreadyLiked = events[2].equals("1")
            for ((i, item) in adapter.data.withIndex()) {
                if (item.id == videoId) {

                    item.also { it.myAlreadyLiked = myAlreadyLiked }.likedCount =
                        if (myAlreadyLiked) item.likedCount + 1 else item.likedCount - 1

                    // Only the changed row is re-bound, keeping the scroll position.
                    adapter.notifyItemChanged(i)
                }
            }
        }

        if (event.contains("follow")) {
            val userId = event.split("|")[1].toInt()
            for (item in adapter.data) {
                if (item.userId == userId) {
                    // Only the flag is stored; convert does not show it, but it travels with the
                    // list passed to PlayerAct.
                    item.myAlreadyFollow = true
                }
            }
        }
    }


    /**
     * Gets the presenter's whole accumulated list rather than the latest page, so replacing the
     * data is correct for both refresh and load-more.
     */
    override fun setData(videoList: List<Video>) {
        adapter.setNewData(ArrayList(videoList))
        if (ArrayUtil.isEmpty(videoList)) {
            // The loading view set in initAdapter stays until the first response; an empty result
            // swaps in the empty layout.
            adapter.emptyView = getEmptyView()
        }

        // Both are stopped because this one callback ends either kind of request.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    fun initAdapter() {
        RecyManager.setGridBase(getActivity(), rcvVideo, 2)
        RecyManager.setItemDecoration(rcvVideo, 10, 10, 10, 10)
        adapter = object : BaseQuickAdapter<Video, BaseViewHolder>(R.layout.item_video, ArrayList()) {
            override fun convert(helper: BaseViewHolder, item: Video) {
                Glide.with(getActivity()).load(item.videoCoverImg).into(helper.getView<ImageView>(R.id.imgCover))
                Glide.with(getActivity()).load(item.userAvatar).error(R.mipmap.head).into(helper.getView<ImageView>(R.id.rivHeadr))
                helper.setText(R.id.tvUserName, if (StringUtil.isEmpty(item.realName)) item.userNickName else item.realName)
                helper.setText(R.id.tvDept, item.deptName)
                helper.setText(R.id.tvMore, "#" + item.postName)
                helper.setText(R.id.tvLikeCount, item.likedCount.toString())
                if (item.myAlreadyLiked) helper.setImageResource(R.id.ivLike, R.mipmap.video_like_on) else helper.setImageResource(R.id.ivLike, R.mipmap.video_like_off)
                helper.getView<View>(R.id.imgCover).setOnClickListener {
                    // With no stored token the user is sent to login instead of the player.
                    if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) openActivity(LoginAct::class.java)
                    else {

                        val bundle = Bundle()
                        // One less than the theme's seasonNumber as read by MathUtil.getInt.
                        bundle.putInt("season", MathUtil.getInt(videoTheme.seasonNumber) - 1)
                            bundle.putInt("themeId",videoTheme.id)
                        bundle.putInt("videoType", 9)
                        bundle.putString("queryShowType", "dept")
                        // ArrayList(...) copies the adapter's current rows, so the player gets its
                        // own list together with the page number and the tapped position.
                        bundle.putSerializable("videoList", ArrayList(getData()))
                        bundle.putInt("pageNum", pageNum)
                        bundle.putInt("positon", helper.layoutPosition.toInt())
                        openActivity(PlayerAct::class.java, bundle)
                    }
                }

            }
        }
        rcvVideo.adapter = adapter
        adapter.emptyView = getLoadingView()
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        refreshLayout.setOnRefreshListener {
            // Clearing first matters: the presenter appends every response to videoList, so
            // without this page 1 would be added after the old rows.
            getPresenter().videoList.clear()
            pageNum = 1
            getPresenter().getVideo(pageNum, videoTheme, refreshLayout)
        }
        refreshLayout.setOnLoadMoreListener {
            // The page is raised before the request, and the presenter appends the new page to its
            // list.
            pageNum++
            getPresenter().getVideo(pageNum, videoTheme, refreshLayout)
        }
    }

    private fun getEmptyView(): View {
        val view = layoutInflater.inflate(R.layout.layout_empty, rcvVideo, false)
        return view
    }

    private fun getLoadingView(): View {
        val view = layoutInflater.inflate(R.layout.layout_loading, rcvVideo, false)
        return view
    }


    override fun onDestroy() {
        // Pairs with the register call in init.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
