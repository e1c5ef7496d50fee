/*
 * Shows a paged, pull-to-refresh vertical list of videos and keeps each row's like state in sync
 * with events posted elsewhere. The activity builds the adapter, wires refresh and load-more to
 * the presenter with a running pageNum, and receives the presenter's accumulated list through
 * setData. Like changes arrive as EventBus strings and update matching rows in place. Tapping a
 * row opens PlayAct with a copy of the loaded list, the current page and the row position.
 */
package com.evtevan.tradeunion.mvp.spring.program_tidbits

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.spring.play.PlayAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.view.RecyManager

import kotlinx.android.synthetic.main.act_spring_program_tidbits.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ProgramTidbitsAct : BaseMvpActivity<IProgramTidbitsView, ProgramTidbitsPresenter>(), IProgramTidbitsView {
    override fun initViewId(): Int {
        return R.layout.act_spring_program_tidbits
    }

    override fun initPresenter(): ProgramTidbitsPresenter {
        return ProgramTidbitsPresenter(this)
    }

    /**
     * Registration pairs with unregister in onDestroy; the adapter is built before the first
     * request so setData never reaches an uninitialized lateinit adapter.
     */
    override fun init(savedInstanceState: Bundle?) {
        //注册EventBus
        EventBus.getDefault().register(this)

        initStatusBar(true, R.color.white)

        tvTitle.text = "精彩花絮"

        onClick()

        initAdapter()

        getPresenter().videoProgramTidbits(pageNum, refreshLayout)
    }

    /**
     * Page last requested: refresh resets it to 1, load-more increments it, and it is passed on to
     * PlayAct.
     */
    var pageNum = 1

    //接受EventBus数据
    @Subscribe
    fun onGetEventBus(event: String) {
        // Expects pipe-separated text whose second field is a video id and third is "1" for liked;
        // e.g. "springPraise|42|1" marks every row with id 42 liked and raises its count by one,
        // while any other third field lowers it.
        if (event.contains("springPraise")) {
            val arr = event.split("|")
            val id = arr[1].toInt()
            val type = arr[2] == "1"
            adapter.data.forEachIndexed { index, video ->
                if (video.id == id) {
                    video.myAlreadyLiked = type
                    video.likedCount = if (type) video.likedCount + 1 else video.likedCount - 1

                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Receives the presenter's whole accumulated list, so each call replaces the adapter data with
     * every page loaded so far; the empty layout appears only when nothing was kept.
     */
    override fun setData(videoList: MutableList<Video>) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()

        adapter.setNewData(videoList)
        if (ArrayUtil.isEmpty(videoList)) {
            adapter.emptyView = getEmptyView()
        }
    }

    lateinit var adapter: BaseQuickAdapter<Video, BaseViewHolder>

    fun initAdapter() {
        RecyManager.setBaseVertical(activity, rcvProgram)
        adapter = object : BaseQuickAdapter<Video, BaseViewHolder>(R.layout.item_spring_home_video, mutableListOf<Video>()) {
            override fun convert(holder: BaseViewHolder, item: Video) {
                Glide.with(activity).load(item.videoCoverImg).into(holder.getView<ImageView>(R.id.ivHead))
                holder.setText(R.id.tvTitle, item.title)
                holder.setText(R.id.tvLook, item.lookCount.toString())

                val createTime = DateUtils.getDate(System.currentTimeMillis(), DateUtils.PATTERN_YMDHMS)
                val time = DateUtils.getTimeDiff(item.createTime, createTime, DateUtils.PATTERN_YMDHMS)
                holder.setText(R.id.tvTime, time)

                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("type", 1)
                    // Copies the rows into an ArrayList for the Serializable extra; the position
                    // is read at tap time, so it stays right after rows shift.
                    bundle.putSerializable("videoList", ArrayList<Video>(data))
                    bundle.putInt("pageNum", pageNum)
                    bundle.putInt("positon", holder.layoutPosition)

                    openActivity(PlayAct::class.java, bundle)
                }
            }
        }
        rcvProgram.adapter = adapter
        adapter.emptyView = getLoadingView()
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        refreshLayout.setOnRefreshListener {
            // Re-enables load-more, which a failed or last page turned off, and clears the
            // presenter's list so page 1 starts fresh.
            refreshLayout.setEnableLoadMore(true)
            getPresenter().videoList.clear()
            pageNum = 1
            getPresenter().videoProgramTidbits(pageNum, refreshLayout)
        }
        refreshLayout.setOnLoadMoreListener {
            pageNum++
            getPresenter().videoProgramTidbits(pageNum, refreshLayout)
        }
    }

    private fun getEmptyView(): View {
        return getLayoutInflater().inflate(R.layout.layout_empty, rcvProgram as ViewGroup, false)
    }

    private fun getLoadingView(): View {
        return getLayoutInflater().inflate(R.layout.layout_loading, rcvProgram as ViewGroup, false)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
