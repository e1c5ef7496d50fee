/*
 * Shows a paged points ranking that switches between two kinds, chosen by a two-tab layout, with
 * pull-to-refresh and load-more. The screen owns the current type and page number. The presenter
 * owns the accumulated rankingList. Every reload resets the page to 1, clears that list and shows
 * the loading view before calling getRanking. The presenter then calls setData back whatever the
 * outcome, and setData pushes the list into the adapter and stops the refresh indicators.
 */
package com.evtevan.tradeunion.mvp.mine.integral_ranking

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.IntegralRanking
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_mine_integral_ranking.*

class IntegralRankingAct : BaseMvpActivity<IIntegralRankingView, IntegralRankingPresenter>(),
    IIntegralRankingView {

    override fun initPresenter(): IntegralRankingPresenter {
        return IntegralRankingPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(false, R.color.theme)
        onClick()
        initAdapter()

        // First load when the screen opens: page 1 of type 0.
        presenter.getRanking(type, pageNum, srl)
    }

    var type = 0 //0-单位排行，1-个人排行
    var pageNum: Int = 1
    lateinit var adapter: BaseQuickAdapter<IntegralRanking, BaseViewHolder>

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        tab.configTabLayoutConfig {
            // Only a user click that selects a tab reloads; the selected tab index becomes the
            // type, so tab 0 and tab 1 map to types 0 and 1.
            setOnSelectIndexChange { pos, selectIndexList, uncheckIndexList, fromClick ->
                if (fromClick && !uncheckIndexList) {
                    type = selectIndexList.first()
                    pageNum = 1
                    // The presenter only ever appends, so its list must be emptied before page 1
                    // is requested again.
                    presenter.rankingList.clear()
                    adapter.setNewData(ArrayList())
                    adapter.emptyView = getLoadingView()
                    presenter.getRanking(type, pageNum, srl)
                }
            }
        }
        srl.setOnRefreshListener {
            pageNum = 1
            presenter.rankingList.clear()
            adapter.setNewData(ArrayList())
            adapter.emptyView = getLoadingView()
            presenter.getRanking(type, pageNum, srl)
        }
        // Load more asks for the next page; the presenter appends its rows to the existing list.
        srl.setOnLoadMoreListener {
            pageNum++
            presenter.getRanking(type, pageNum, srl)
        }
    }

    override fun setData() {
        // The whole accumulated list is handed over after every response, so appended pages appear
        // below earlier ones.
        adapter.setNewData(presenter.rankingList)
        // The loading view set before the request is replaced by the empty view only when nothing
        // has accumulated.
        if (ArrayUtil.isEmpty(presenter.rankingList)) {
            adapter.setEmptyView(getEmptyView())
        }
        // The same callback serves both refresh and load-more, so both indicators are finished
        // here.
        srl.finishRefresh()
        srl.finishLoadMore()
    }

    override fun initViewId(): Int {
        return R.layout.act_mine_integral_ranking
    }

    private fun getEmptyView(): View {
        return layoutInflater.inflate(R.layout.layout_empty, rcv as ViewGroup, false)
    }

    internal fun getLoadingView(): View {
        return layoutInflater.inflate(R.layout.layout_loading, rcv as ViewGroup, false)
    }

    fun initAdapter() {
        val mContext = activity as Context
        RecyManager.setBaseVertical(mContext, rcv)
        adapter = object : BaseQuickAdapter<IntegralRanking, BaseViewHolder>(
            R.layout.item_ranking,
            ArrayList()
        ) {
            override fun convert(holder: BaseViewHolder, item: IntegralRanking) {
                holder.setGone(R.id.tvBM, false)
                // The rank shown is the position plus one, so it follows the order in which rows
                // were received.
                holder.setText(R.id.tvSerial, "${holder.adapterPosition + 1}")
                // The type is read when a row is bound, which picks the department name for type 0
                // and the person's name otherwise.
                holder.setText(R.id.tvName, if (type == 0) item.deptName else item.realName)
                holder.setText(R.id.tvIntegralValue, item.integral.toString())
            }
        }
        rcv.adapter = adapter
        // The loading view stays until the first response replaces the data.
        adapter.emptyView = getLoadingView()
    }
}
