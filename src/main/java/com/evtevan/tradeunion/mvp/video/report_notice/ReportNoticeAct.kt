/*
 * Shows a paged list of report notices, and tapping a row opens its detail screen. init registers
 * with EventBus, wires back, pull-to-refresh and load-more, builds the adapter, then asks the
 * presenter for page 1. The presenter accumulates rows in its own reportList and hands that same
 * list back through setData. Refresh clears that shared list and resets pageNum before requesting,
 * while load-more only increments pageNum, so new rows append. The tapped row's index is kept so
 * that a later "videoManafe" event can update that row in place.
 */
package com.evtevan.tradeunion.mvp.video.report_notice

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.ReportNotice
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.video.report_detail.ReportDetailAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import kotlinx.android.synthetic.main.act_video_report_notice.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 举报通知
 */
class ReportNoticeAct : BaseMvpActivity<IReportNoticeView, ReportNoticePresenter>(), IReportNoticeView {
    /**
     * Adapter index of the row last opened in detail; the event handler writes to this index, so
     * it must still match the list when the event arrives.
     */
    var position: Int = 0
    lateinit var adapter: BaseQuickAdapter<ReportNotice, BaseViewHolder>
    /**
     * Page number sent to the presenter, starting at 1; refresh resets it and load-more increments
     * it.
     */
    var pageNum = 1

    override fun initViewId(): Int {
        return R.layout.act_video_report_notice
    }

    override fun initPresenter(): ReportNoticePresenter = ReportNoticePresenter(this as RxAppCompatActivity)

    override fun init(savedInstanceState: Bundle?) {
        // Registered here and unregistered in onDestroy, so onGetEventBus only receives events
        // while the screen exists.
        EventBus.getDefault().register(this)
        initStatusBar(true, R.color.white)

        tvTitle.text = "举报通知"
        onClick()
        initAdapter()
        // Initial load of page 1; the loading view set in initAdapter stays until setData replaces
        // the data.
        getPresenter().videoAccusationList(pageNum, refreshLayout)
    }

    @Subscribe
    fun onGetEventBus(event: String) {
        // Marks the row last opened in detail with handleResult "2", which changes the vState
        // visibility when the row is rebound.
        if (event == "videoManafe") {
            adapter.data[position].handleResult = "2"
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * 显示举报列表
     */
    override fun setData(reportList: MutableList<ReportNotice>) {
        // Both spinners are stopped on every path, since the presenter calls setData on success,
        // failure and exception alike.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // reportList is the presenter's accumulated list, so after a load-more it holds every page
        // fetched so far.
        adapter.setNewData(reportList)
        if (ArrayUtil.isEmpty(reportList)) adapter.emptyView = emptyView
    }

    fun initAdapter() {
        RecyManager.setBaseVertical(activity, rcvReport)
        RecyManager.setItemDecoration(rcvReport, 0, 20, 0, 0)
        adapter = object : BaseQuickAdapter<ReportNotice, BaseViewHolder>(R.layout.item_video_report_notice, ArrayList()) {
            override fun convert(holder: BaseViewHolder, item: ReportNotice) {
                Glide.with(activity)
                    .load(item.accusationUserAvatar)
                    .error(R.mipmap.head)
                    .into(holder.getView<ImageView>(R.id.ivHead))
                holder.setText(R.id.tvName, item.accusationUserNickName)
                holder.setText(R.id.tvTime, item.createTime)
                holder.setText(R.id.tvTitle, item.videoTitle)

                /**
                 * 是否有状态
                 */
                holder.setGone(R.id.vState, item.handleResult != "2")

                holder.getView<LinearLayout>(R.id.llDetail).setOnClickListener {
                    // layoutPosition is read at click time, not bind time, so it reflects the
                    // row's current place in the list.
                    position = holder.layoutPosition
                    val bundle = Bundle()
                    bundle.putSerializable("report", item)
                    openActivity(ReportDetailAct::class.java, bundle)
                }
            }

        }
        rcvReport.adapter = adapter

        // Shown until the first setData; emptyView and loadingView inflate a fresh view on each
        // read.
        adapter.emptyView = loadingView
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        refreshLayout.setOnRefreshListener {
            // Clearing first is needed because the presenter appends every response; without it a
            // refresh would duplicate rows.
            getPresenter().reportList.clear()
            adapter.notifyDataSetChanged()
            pageNum = 1
            getPresenter().videoAccusationList(pageNum, refreshLayout)
        }
        refreshLayout.setOnLoadMoreListener {
            // pageNum is not rolled back if the request fails; the presenter disables load-more in
            // that case.
            pageNum++
            getPresenter().videoAccusationList(pageNum, refreshLayout)
        }
    }

    private val emptyView: View
        get() {
            return layoutInflater.inflate(R.layout.layout_empty, rcvReport, false)
        }

    private val loadingView: View
        get() {
            return layoutInflater.inflate(R.layout.layout_loading, rcvReport, false)
        }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


}
