/*
 * Shows the paged list of points records. The activity requests page 1 on start, and
 * pull-to-refresh and load-more on refreshLayout fetch the following pages. The presenter collects
 * records in its own list and passes that whole list back through setData, which replaces the
 * adapter data and stops both refresh animations. A loading view shows until the first response,
 * and an empty view replaces it if the list comes back empty.
 */
package com.evtevan.tradeunion.mvp.mine.integral_detail

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Integral
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_mine_integral_detail.*

//积分明细
class IntegralDetailAct : BaseMvpActivity<IIntegralDetailView, IntegralDetailPresenter>(), IIntegralDetailView {

    // Page to request next. It starts at 1, goes back to 1 on refresh and is incremented before
    // each load-more request.
    var pageNum = 1



    override fun initPresenter(): IntegralDetailPresenter {
        return IntegralDetailPresenter(this)
    }

    override fun initViewId(): Int {
        return R.layout.act_mine_integral_detail
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "积分明细"
        onClick()
        initAdapter()
        presenter.integralDetail(pageNum, refreshLayout)
    }

    override fun setData(integralList: MutableList<Integral>) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // integralList is the presenter's cumulative list, so replacing the data each time shows
        // every page loaded so far, not just the latest one.
        adapter.setNewData(integralList.toMutableList())
        if (ArrayUtil.isEmpty(integralList)) {
            adapter.emptyView = getEmptyView()
        }
    }

    lateinit var adapter: BaseQuickAdapter<Integral, BaseViewHolder>
    fun initAdapter() {
        RecyManager.setBaseVertical(getActivity(), rcvIntegral)
        RecyManager.setItemDecoration(rcvIntegral, 0, 2, 0, 0)
        adapter = object : BaseQuickAdapter<Integral, BaseViewHolder>(R.layout.item_mine_integral, mutableListOf()) {
            override fun convert(holder: BaseViewHolder, item: Integral) {
                holder.setText(R.id.tvAction, item.eventTypeDesc)
                holder.setText(R.id.tvTime, item.createTime)
                // Event types 4, 9 and 12 are shown as deductions, with a minus sign in green.
                // Every other type gets a plus sign in the theme colour.
                if (item.eventType == "4" || item.eventType == "9" || item.eventType == "12") {
                    holder.setText(R.id.tvScore, "-" + item.integral)
                    holder.setTextColor(R.id.tvScore, ContextCompat.getColor(getActivity(), R.color.green))
                } else {
                    holder.setText(R.id.tvScore, "+" + item.integral)
                    holder.setTextColor(R.id.tvScore, ContextCompat.getColor(getActivity(), R.color.theme))
                }
            }
        }
        rcvIntegral.adapter = adapter
        adapter.emptyView = getLoadingView()
    }



    fun onClick() {
        ivBack.setOnClickListener { finish() }
        refreshLayout.setOnRefreshListener {
            refreshLayout.setEnableLoadMore(true)
            // The presenter's list is cleared first so the refreshed page 1 is not appended after
            // the old records.
            presenter.integralList.clear()
            adapter.notifyDataSetChanged()
            pageNum = 1
            presenter.integralDetail(pageNum, refreshLayout)
        }
        refreshLayout.setOnLoadMoreListener {
            pageNum++
            presenter.integralDetail(pageNum, refreshLayout)
        }
    }

    private fun getEmptyView(): View {
        return layoutInflater.inflate(R.layout.layout_empty, rcvIntegral, false)

    }
    private fun getLoadingView(): View {
        return layoutInflater.inflate(R.layout.layout_loading, rcvIntegral, false)
    }
}
