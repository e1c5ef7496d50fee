/*
 * Shows a two-column staggered grid of videos for one theme id taken from the launching intent,
 * with pull-to-refresh and paging. init wires the listeners and builds the adapter, which first
 * shows a loading view, then asks SzkVideoPresenter for mask images and the first page. The
 * presenter answers through setData with its accumulated list, which becomes the adapter data. The
 * activity owns pageNum and id, while the presenter owns videoList and videoMaskList, which the
 * adapter reads on every bind. Tapping a row either opens login or hands the current list, page
 * and position to PlayerAct.
 */
package com.evtevan.tradeunion.mvp.video.szk_video

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.video.player_list.PlayerAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.MathUtil
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_video_szk.*

class SzkVideoAct : BaseMvpActivity<ISzkVideoView, SzkVideoPresenter>(), ISzkVideoView {

    override fun initPresenter(): SzkVideoPresenter {
        return SzkVideoPresenter(this)
    }

    override fun initViewId(): Int {
        return R.layout.act_video_szk
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "思政课"
        // The launching intent must carry a "bundle" extra; if it is absent the !! throws, while a
        // missing "id" key inside it just yields an empty string.
        id = intent.getBundleExtra("bundle")?.getString("id","")!!

        // adapter is a lateinit field that setData uses, so it must be built before getVideo can
        // answer.
        onClick()

        initAdapter()

        presenter.videoMask()
        presenter.getVideo(pageNum, id, refreshLayout)
    }

    override fun setData(videoList: MutableList<Video>) {
        // videoList is the presenter's accumulating list, so each response replaces the adapter
        // data with all pages fetched so far rather than appending one page.
        adapter.setNewData(videoList)
        // The empty view replaces the initial loading view only when no videos came back.
        if (ArrayUtil.isEmpty(videoList)) {
            adapter.emptyView = emptyView
        }
        // Both are finished because setData answers either a refresh or a load-more, and nothing
        // here tracks which one it was.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    var id = ""
    // 1-based page index sent to getVideo; refresh resets it to 1 and load-more bumps it before
    // requesting.
    var pageNum = 1

    lateinit var adapter: BaseQuickAdapter<Video, BaseViewHolder>
    fun initAdapter() {

        // Two columns, with 10 on each side of every item passed to RecyManager.
        RecyManager.setStaggeredGridBase(rcvVideo, 2)
        RecyManager.setItemDecoration(rcvVideo, 10, 10, 10, 10)

        val list: MutableList<Video> = ArrayList()
        adapter = object : BaseQuickAdapter<Video, BaseViewHolder>(R.layout.item_video5_home, list) {
            @SuppressLint("CheckResult")
            override fun convert(holder: BaseViewHolder, item: Video) {
                // Both cover views get the same image; the lines below decide from orientationType
                // which one is visible.
                Glide.with(getActivity()).load(item.videoCoverImg).into(holder.getView<ImageView>(R.id.rivCover_v))
                Glide.with(getActivity()).load(item.videoCoverImg).into(holder.getView<ImageView>(R.id.rivCover_h))

                Glide.with(getActivity()).load(item.userAvatar).error(R.mipmap.head).into(holder.getView<ImageView>(R.id.rivHeadr))
                // Falls back to userNickName when realName is empty.
                holder.setText(R.id.tvName, if (StringUtil.isEmpty(item.realName)) item.userNickName else item.realName)
                holder.setText(R.id.tvType, item.postName)
                holder.setText(R.id.tvJob, item.deptName)
                holder.setText(R.id.tvLike, item.likedCount.toString())

                // In BaseQuickAdapter setGone(id, false) means GONE, so ivJP is hidden on every
                // row of this list.
                holder.setGone(R.id.ivJP, false)

                // Mask entries come from presenter.videoMaskList, matched by typeName; the first
                // match wins, and a missing entry or an empty advertImg hides the overlay.
                val videoMask = presenter.videoMaskList.firstOrNull { it.typeName == "竖版遮罩" }
                // The _v overlay applies to any orientationType except 1; e.g. orientationType 0
                // with a non-empty image shows rivBg_v, while 1 hides it.
                if (null != videoMask && !StringUtil.isEmpty(videoMask.advertImg) && item.orientationType != 1) {
                    holder.setGone(R.id.rivBg_v, true)
                    Glide.with(getActivity()).load(videoMask.advertImg).into(holder.getView<ImageView>(R.id.rivBg_v))
                } else {
                    holder.setGone(R.id.rivBg_v, false)
                }

                val videoMask2 = presenter.videoMaskList.firstOrNull { it.typeName == "横版遮罩" }
                // Mirror of the check above: only orientationType 1 gets the _h overlay.
                if (null != videoMask2 && !StringUtil.isEmpty(videoMask2.advertImg) && item.orientationType == 1) {
                    holder.setGone(R.id.rivBg_h, true)
                    Glide.with(getActivity()).load(videoMask2.advertImg).into(holder.getView<ImageView>(R.id.rivBg_h))
                } else {
                    holder.setGone(R.id.rivBg_h, false)
                }

                // Exactly one cover view is visible per row: _v for any orientationType other than
                // 1, _h for 1.
                holder.setGone(R.id.rivCover_v, item.orientationType != 1)
                holder.setGone(R.id.rivCover_h, item.orientationType == 1)

                holder.setGone(R.id.llGroup, true)
                // Each badge shows when videoGroupList holds that id, and several can show at
                // once; e.g. a video in groups 1 and 3 shows ivLead and ivTeacher only.
                holder.setGone(R.id.ivLead, item.videoGroupList.any { it.id == 1 })
                holder.setGone(R.id.ivScientific, item.videoGroupList.any { it.id == 2 })
                holder.setGone(R.id.ivTeacher, item.videoGroupList.any { it.id == 3 })
                holder.setGone(R.id.ivOperation, item.videoGroupList.any { it.id == 4 })
                holder.setGone(R.id.ivWorker, item.videoGroupList.any { it.id == 5 })

                if (item.myAlreadyLiked) {
                    holder.setImageResource(R.id.ivLike, R.mipmap.video_like_on)
                } else {
                    holder.setImageResource(R.id.ivLike, R.mipmap.video_like_off)
                }

                val view = holder.getView<View>(R.id.rl_item)
                view.setOnClickListener {
                    // An empty stored token sends the user to LoginAct instead of the player.
                    if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
                        openActivity(LoginAct::class.java)
                    } else {
                        val bundle = Bundle()
                        bundle.putInt("videoType", 2)
                        bundle.putInt("themeId", MathUtil.getInt(id))
                        bundle.putString("queryShowType", "homePage")
                        // A copy of the list bound to the adapter, together with pageNum and the
                        // tapped position, lets PlayerAct continue from the same page; the
                        // position key is spelled "positon", and the receiver must use that
                        // spelling.
                        bundle.putSerializable("videoList", ArrayList(this.data))
                        bundle.putInt("pageNum", pageNum)
                        bundle.putInt("positon", holder.layoutPosition)
                        openActivity(PlayerAct::class.java, bundle)
                    }
                }
            }
        }
        // Until the first setData the list is empty, so the loading view set as the empty view is
        // what the user sees.
        rcvVideo.adapter = adapter
        (adapter as? BaseQuickAdapter<Video, BaseViewHolder>)?.emptyView = loadingView
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        refreshLayout.setOnRefreshListener {
            // Clears the presenter's accumulated list first; otherwise page 1 would be appended
            // after the old pages.
            presenter.videoList.clear()
            adapter.notifyDataSetChanged()
            pageNum = 1
            presenter.getVideo(pageNum, id, refreshLayout)
        }
        refreshLayout.setOnLoadMoreListener {
            // Incremented before the request so that it asks for the next page, whose records the
            // presenter appends to videoList.
            pageNum++
            presenter.getVideo(pageNum, id, refreshLayout)
        }
    }

    // Each access inflates a new view, so every setData that returns no videos attaches a fresh
    // empty layout.
    private val emptyView: View
        get() = layoutInflater.inflate(R.layout.layout_empty, rcvVideo, false)

    private val loadingView: View
        get() = layoutInflater.inflate(R.layout.layout_loading, rcvVideo, false)
}
