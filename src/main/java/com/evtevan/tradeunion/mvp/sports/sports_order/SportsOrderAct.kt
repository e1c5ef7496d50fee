/*
 * Shows a paged, pull-to-refresh list of sports programs whose rows open a PDF viewer. init builds
 * the adapter with a loading placeholder and requests page 1. Refresh clears the presenter's list
 * and starts again at page 1, while load-more increments pageNum and fetches the next page. The
 * presenter appends each page to its own list and calls setData, which shows the whole list and
 * stops both refresh indicators.
 */
package com.evtevan.tradeunion.mvp.sports.sports_order

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.SportsHome
import com.evtevan.tradeunion.mvp.PDFAct
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_sports_order.*

class SportsOrderAct : BaseMvpActivity<ISportsOrderView, SportsOrderPresenter>(), ISportsOrderView {

    lateinit var adapter : BaseQuickAdapter<SportsHome, BaseViewHolder>
    // Next page to request: it starts at 1 and is reset to 1 on refresh.
    var pageNum = 1
    override fun initPresenter(): SportsOrderPresenter {
        return SportsOrderPresenter(this)
    }

    override fun initViewId(): Int {
        return R.layout.act_sports_order
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.setText("秩序册")
        onClick()
        initAdapter()
        getPresenter().sportProgram(pageNum,refreshLayout)
    }

    // Always receives the presenter's full accumulated list, so setNewData replaces the rows
    // instead of appending to them.
    override fun setData(orderList: MutableList<SportsHome>) {
        adapter.setNewData(ArrayList(orderList))
        // The empty view replaces the loading view only when nothing has been loaded.
        if (ArrayUtil.isEmpty(orderList)){
            adapter.setEmptyView(getEmptyView())
        }
        // Both finish calls are needed because this one callback ends either a refresh or a
        // load-more, on success or failure.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    fun onClick(){
        ivBack.setOnClickListener { finish() }
        refreshLayout.setOnRefreshListener {
            // Clearing the shared list first keeps page 1 from being appended after the old rows.
            getPresenter().orderList.clear()
            pageNum = 1
            getPresenter().sportProgram(pageNum,refreshLayout)
        }
        refreshLayout.setOnLoadMoreListener {
            // The increment happens before the request and is not undone if the request fails; in
            // that case the presenter switches load-more off.
            pageNum++
            getPresenter().sportProgram(pageNum,refreshLayout)
        }
    }

    fun initAdapter(){
        RecyManager.setBaseVertical(getActivity(),rcv)
        val dataList = arrayListOf<SportsHome>()
        adapter = object : BaseQuickAdapter<SportsHome, BaseViewHolder>(R.layout.item_sports_order,dataList){
            override fun convert(helper: BaseViewHolder, item: SportsHome) {
                helper.setText(R.id.tvName,item.programTitle)
                val tvWatch = helper.getView<TextView>(R.id.tvWatch)
                // The listener is bound in each convert call, so it captures the current row's
                // title and file URL.
                tvWatch.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("title",item.programTitle)
                    bundle.putString("pdfUrl",item.fileUrl)
                    openActivity(PDFAct::class.java,bundle)
                }
            }
        }
        rcv.adapter = adapter
        // The loading placeholder shows until the first setData call.
        adapter.setEmptyView(getLoadingView())
    }

    private fun getEmptyView(): View {
        return layoutInflater.inflate(R.layout.layout_empty, rcv, false)
    }

    private fun getLoadingView(): View {
        return layoutInflater.inflate(R.layout.layout_loading, rcv, false)
    }
}
