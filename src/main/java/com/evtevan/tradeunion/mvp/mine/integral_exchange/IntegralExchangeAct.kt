/*
 * Screen showing integral exchange records in a paged list with pull-to-refresh and load more.
 * init wires the listeners and builds the adapter, which shows a loading view, then asks the
 * presenter for page 1. The presenter keeps records from every page in its own integralList and
 * calls setData with that whole list. A refresh clears that shared list and resets pageNum to 1,
 * while load more increments pageNum, so pageNum and the presenter's list must stay in step.
 */
package com.evtevan.tradeunion.mvp.mine.integral_exchange

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Integral
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_mine_integral_detail.*

class IntegralExchangeAct : BaseMvpActivity<IIntegralExchangeView, IntegralExchangePresenter>(), IIntegralExchangeView {

    // Page number requested next. It starts at 1, is reset to 1 by refresh and is incremented by
    // load more.
    var pageNum = 1

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)

        findViewById<TextView>(R.id.tvTitle).text = "兑换记录"


        onClick()
        initAdapter()

        // Initial request. initAdapter must already have run, because the setData callback uses
        // adapter.
        presenter.integralDetail(pageNum, refreshLayout)
    }

    override fun initViewId(): Int {
        return R.layout.act_mine_integral_detail
    }

    override fun initPresenter(): IntegralExchangePresenter {
        return IntegralExchangePresenter(this)
    }


    // Gets the whole accumulated list, not only the latest page, so the adapter's data is replaced
    // each time. Both finish calls run because either a refresh or a load more may have started
    // the request.
    override fun setData(integralList: MutableList<Integral>) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()

        adapter.setNewData(integralList.toMutableList())
        // Only an empty result swaps the loading view from initAdapter for the empty view.
        if (ArrayUtil.isEmpty(integralList)) {
            adapter.setEmptyView(emptyView)
        }
    }


    // Assigned in initAdapter, before any request is sent from init.
    lateinit var adapter: BaseQuickAdapter<Integral, BaseViewHolder>

    fun initAdapter() {
        RecyManager.setBaseVertical(activity, rcvIntegral)
        RecyManager.setItemDecoration(rcvIntegral, 0, 2, 0, 0)

        adapter = object : BaseQuickAdapter<Integral, BaseViewHolder>(R.layout.item_mine_integral, mutableListOf<Integral>()) {
            override fun convert(helper: BaseViewHolder, item: Integral) {
                // Maps the server's eventType code to a row title. Codes outside "0" to "8" set no
                // title.
                when (item.eventType) {
                    "0" -> helper.setText(R.id.tvTitle, "实名认证奖励")
                    "1" -> helper.setText(R.id.tvTitle, "观看视频奖励")
                    "2" -> helper.setText(R.id.tvTitle, "发布视频奖励")
                    "3" -> helper.setText(R.id.tvTitle, "视频点赞奖励")
                    "4" -> helper.setText(R.id.tvTitle, "活动抽奖消耗")
                    "5" -> helper.setText(R.id.tvTitle, "同步积分")
                    "6" -> helper.setText(R.id.tvTitle, "点赞视频奖励")
                    "7" -> helper.setText(R.id.tvTitle, "积分导入")
                    "8" -> helper.setText(R.id.tvTitle, "徒步奖励")
                }
                helper.setText(R.id.tvTime, item.createTime)

                // Type "4" is the only deduction and shows a minus sign in green. Every other type
                // shows as a gain in the theme color. For example, integral 10 with type "4" shows
                // "-10", and with type "1" shows "+10".
                if (item.eventType == "4") {//抽奖消耗积分
                    helper.setText(R.id.tvIntegral, "-" + item.integral)
                    helper.setTextColor(R.id.tvIntegral, ContextCompat.getColor(activity, R.color.green))
                } else {
                    helper.setText(R.id.tvIntegral, "+" + item.integral)
                    helper.setTextColor(R.id.tvIntegral, ContextCompat.getColor(activity, R.color.theme))
                }
            }
        }
        rcvIntegral.adapter = adapter
        // Placeholder until the first setData replaces it with data or with the empty view.
        adapter.setEmptyView(loadingView)
    }

    fun onClick() {

        ivBack.setOnClickListener { finish() }
        refreshLayout.setOnRefreshListener {
            // Turns load more back on, because the presenter turns it off after the last page or
            // after a failed request.
            refreshLayout.setEnableLoadMore(true)

            // Clears the shared list before asking for page 1. Without this, refreshed records
            // would be appended after the old ones.
            presenter.integralList.clear()
            pageNum = 1
            presenter.integralDetail(pageNum, refreshLayout)
        }
        refreshLayout.setOnLoadMoreListener {
            // The presenter appends the next page to the existing list.
            pageNum++
            presenter.integralDetail(pageNum, refreshLayout)
        }
    }

    // Each read inflates a new view that takes its layout params from rcvIntegral but is not
    // attached to it.
    private val emptyView: View
        get() {
            val view = layoutInflater.inflate(R.layout.layout_empty, rcvIntegral, false)
            return view
        }

    private val loadingView: View
        get() {
            val view = layoutInflater.inflate(R.layout.layout_loading, rcvIntegral, false)
            return view
        }
}
