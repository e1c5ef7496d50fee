/*
 * Shows a ranking of programs: the first three videos fill fixed header slots and the rest go into
 * a scrolling list. Startup sizes a status-bar spacer, wires the back button and pull-to-refresh,
 * builds the list adapter with a loading placeholder, and then asks the presenter to fetch. The
 * presenter always answers through setData, whether the request succeeds or fails. setData stops
 * the refresh spinner, fills the header, removes those three items from the list and gives the
 * adapter the remainder or an empty view. A refresh resets the adapter to the loading view and
 * runs the same fetch again.
 */
package com.evtevan.tradeunion.mvp.spring.ranking

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/***
 * 节目排行榜
 */
class RankingAct : BaseMvpActivity<IRankingVew, RankingPresenter>(), IRankingVew {

    override fun initViewId(): Int {
        return R.layout.act_spring_ranking
    }


    override fun initPresenter(): RankingPresenter {
        return RankingPresenter(this)
    }


    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(false, R.color.trans_0)
        // The spacer takes the status bar's height so content starts below it. The cast means the
        // spacer's parent must be a LinearLayout.
        val params = findViewById<View>(R.id.vStateBar).layoutParams as LinearLayout.LayoutParams
        params.height = getStatusBarHeight()
        findViewById<View>(R.id.vStateBar).layoutParams = params

        // The fetch must come after initAdapter because setData uses the lateinit adapter. onClick
        // can run first, since its refresh listener touches the adapter only when a refresh fires.
        onClick()
        initAdapter()
        presenter.videoProgramRanking()
    }


    //节目排名 1：第一  2：第二 3：第三
    override fun setData(videoList: MutableList<Video>) {
        // Called on every outcome, including empty or failed loads, so the spinner always stops.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()

        // 排名前三的数据
        findViewById<LinearLayout>(R.id.llRanking1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llRanking2).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llRanking3).visibility = View.GONE
        if (videoList.isNotEmpty()){
            val liveBean = videoList[0]
            findViewById<LinearLayout>(R.id.llRanking1).visibility = View.VISIBLE
            Glide.with(activity).load(liveBean.videoCoverImg).into(
                findViewById<RoundedImageView>(R.id.rivProgram1)
            )
            findViewById<TextView>(R.id.tvProgramName1).text = liveBean.title
            findViewById<TextView>(R.id.tvNum1).text = liveBean.likedCount.toString()
        }
        if (videoList.size > 1) {
            val liveBean: Video = videoList[1]
            findViewById<LinearLayout>(R.id.llRanking2).visibility = View.VISIBLE
            Glide.with(activity).load(liveBean.videoCoverImg).into(
                findViewById<RoundedImageView>(R.id.rivProgram2)
            )
            findViewById<TextView>(R.id.tvProgramName2).text = liveBean.title
            findViewById<TextView>(R.id.tvNum2).text = liveBean.likedCount.toString()
        }
        if (videoList.size > 2) {
            val liveBean: Video = videoList[2]
            findViewById<LinearLayout>(R.id.llRanking3).visibility = View.VISIBLE
            Glide.with(activity).load(liveBean.videoCoverImg).into(
                findViewById<RoundedImageView>(R.id.rivProgram3)
            )
            findViewById<TextView>(R.id.tvProgramName3).text = liveBean.title
            findViewById<TextView>(R.id.tvNum3).text = liveBean.likedCount.toString()
        }

        // 前三名以后数据
        if (ArrayUtil.isEmpty(videoList)) {
            adapter.setNewData(ArrayList<Video>())
            adapter.emptyView = getEmptyView()
        } else if (videoList.size == 1) {
            videoList.removeAt(0)
            adapter.setNewData(ArrayList<Video>())
            adapter.emptyView = getEmptyView()
        } else if (videoList.size == 2) {
            videoList.removeAt(0)
            videoList.removeAt(0)
            adapter.setNewData(ArrayList<Video>())
            adapter.emptyView = getEmptyView()
        } else if (videoList.size == 3) {
            videoList.removeAt(0)
            videoList.removeAt(0)
            videoList.removeAt(0)
            adapter.setNewData(ArrayList<Video>())
            adapter.emptyView = getEmptyView()
        } else {
            // With four or more videos, the list left after three removals becomes the adapter's
            // data.
            videoList.removeAt(0)
            videoList.removeAt(0)
            videoList.removeAt(0)
            adapter.setNewData(videoList)
        }
    }

    /**
     * Assigned only in initAdapter, and any read before that throws.
     */
    lateinit var adapter: BaseQuickAdapter<Video, BaseViewHolder>
    fun initAdapter() {
        RecyManager.setBaseVertical(activity, findViewById(R.id.rcvRanking))
        RecyManager.setItemDecoration(findViewById(R.id.rcvRanking), 0, 3, 0, 0)
        adapter = object : BaseQuickAdapter<Video, BaseViewHolder>(R.layout.item_spring_program_ranking, ArrayList()) {
            override fun convert(holder: BaseViewHolder, item: Video) {
                // If the cover cannot be loaded, the erro image is shown in its place.
                Glide.with(activity).load(item.videoCoverImg).error(R.mipmap.erro).into(holder.getView<ImageView>(R.id.ivTourProgram))
                // ranks 1-3 are shown above the list, so list items start at 4
                holder.setText(R.id.tvSortNo, (holder.getLayoutPosition() + 4).toString())
                holder.setText(R.id.tvTitle, item.title)
                holder.setText(R.id.tvNumber, item.likedCount.toString())
            }
        }
        findViewById<RecyclerView>(R.id.rcvRanking).adapter = adapter
        // The loading placeholder stays until the first setData call swaps in rows or the empty
        // view.
        adapter.emptyView = getLoadingView()
    }


    fun onClick() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        // Clearing rows and restoring the loading view before refetching keeps stale results off
        // screen while the request runs.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            adapter.setNewData(ArrayList<Video>())
            adapter.emptyView = getLoadingView()
            presenter.videoProgramRanking()
        }
    }

    /**
     * The RecyclerView supplies layout params, but attachToRoot is false, so the inflated view
     * stays detached for the adapter to host.
     */
    private fun getEmptyView(): View {
        return layoutInflater.inflate(R.layout.layout_empty, findViewById(R.id.rcvRanking), false)
    }


    /**
     * Each call inflates a new view, so every refresh gets its own loading placeholder.
     */
    private fun getLoadingView(): View {
        return layoutInflater.inflate(R.layout.layout_loading, findViewById(R.id.rcvRanking), false)
    }


}
