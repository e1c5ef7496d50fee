/*
 * Shows a paged list of people with a count, filtered by a two-tab publish state and by a season
 * picked from a popup. Changing the tab or the season, or pulling to refresh, resets paging,
 * clears the presenter's shared list and asks the presenter for page 1. Load-more asks for the
 * next page, and the presenter appends it to that same list. Clicks are disabled from each request
 * until setData runs, and the presenter calls setData on success, failure and exception alike.
 */
package com.evtevan.tradeunion.mvp.video.tatistic

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Statistic
import com.evtevan.tradeunion.dialog.VideoTypePopup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_video_statistic.*

class StatisticAct :
    BaseMvpActivity<IStatisticView, StatisticPresenter>(), IStatisticView {

    // Selected tab. It is sent as the request's videoType and also sets the label every row shows,
    // because convert reads this field rather than the item.
    var tabIndex = 0
    // Season index as chosen in the popup. The presenter sends it plus one, so the default 4 goes
    // out as seasonNumber 5.
    var season = 4
    lateinit var adapter: BaseQuickAdapter<Statistic, BaseViewHolder>
    // Page last requested, starting at 1. It is reset to 1 on every reload and incremented before
    // each load-more.
    var pageNum = 1

    override fun initPresenter() = StatisticPresenter(this)
    override fun initViewId(): Int {
        return R.layout.act_video_statistic
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        onClick()
        initAdapter()
        setDisableAllClick(true)
        // First load uses the defaults: page 1, tab 0 and season 4.
        getPresenter().getStatistic(pageNum, tabIndex, season, refreshLayout)

    }

    override fun setCount(count: Int) {
        tvCount.text = count.toString()
    }

    override fun setData(statisticList: MutableList<Statistic>) {
        setDisableAllClick(false)
        // statisticList is the presenter's own accumulating list, so the adapter ends up showing
        // that same list. This is why every reload clears it first.
        adapter.setNewData(statisticList)
        // The loading view set in initAdapter stays as the empty view until it is swapped here.
        // When rows are present, the empty view is simply not shown.
        if (ArrayUtil.isEmpty(statisticList))
            adapter.setEmptyView(getEmptyView())
        // Both are finished because this one callback ends refreshes and load-mores alike.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    fun initAdapter() {
        RecyManager.setBaseVertical(getActivity(), rcvStatistic)
        RecyManager.setItemDecoration(rcvStatistic, 1, 1, 0, 0)
        adapter =
            object : BaseQuickAdapter<Statistic, BaseViewHolder>(
                R.layout.item_video_statistic,
                mutableListOf<Statistic>()
            ) {
                override fun convert(holder: BaseViewHolder, item: Statistic) {
                    holder.setText(R.id.tvName, item.realName)
                    holder.setText(R.id.tvOrgName, item.deptNameList)
                    // The label depends on the current tab, not on the item, so all rows share it
                    // and rebinding after a tab switch relabels them.
                    if (tabIndex == 1) {
                        holder.setTextColor(R.id.tvIsPulish, ContextCompat.getColor(getActivity(), R.color.blue))
                        holder.setText(R.id.tvIsPulish, "已发布")
                    } else {
                        holder.setTextColor(R.id.tvIsPulish, ContextCompat.getColor(getActivity(), R.color.theme))
                        holder.setText(R.id.tvIsPulish, "未发布")
                    }

                }
            }
        rcvStatistic.adapter = adapter
        adapter.setEmptyView(getLoadingView())
    }

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
        tabPublish.configTabLayoutConfig {
            setOnSelectIndexChange { fromIndex, selectIndexList, reselect, fromUser ->
                // Only reload when the user picks a different tab
                if (fromUser && !reselect) {
                    tabIndex = selectIndexList.first()
                    tvPublish.text = if (tabIndex == 1) "已发布人数：" else "未发布人数："
                    tvCount.text = "--"
                    // Cleared before paging restarts, otherwise page 1 of the new tab would be
                    // appended after the old tab's rows.
                    getPresenter().statisticList.clear()
                    pageNum = 1
                    adapter.setNewData(mutableListOf())
                    adapter.setEmptyView(getLoadingView())
                    setDisableAllClick(true)
                    getPresenter().getStatistic(pageNum, tabIndex, season, refreshLayout)
                }
            }
        }
        llSeason.setOnClickListener {
            VideoTypePopup(getActivity(), object : VideoTypePopup.ICheckType {
                override fun onCheck(typeStr: String, type: Int) {
                    tvSeason.text = typeStr
                    // Stores the popup's type code as the new season. The next request sends it
                    // plus one.
                    this@StatisticAct.season = type
                    getPresenter().statisticList.clear()
                    pageNum = 1
                    adapter.setNewData(mutableListOf())
                    adapter.setEmptyView(getLoadingView())
                    setDisableAllClick(true)
                    getPresenter().getStatistic(pageNum, tabIndex, season, refreshLayout)
                }
            }).show(1, season)
        }
        // Same reset sequence as a tab or season change, keeping the current filters.
        refreshLayout.setOnRefreshListener {
            getPresenter().statisticList.clear()
            pageNum = 1
            adapter.setNewData(mutableListOf())
            adapter.setEmptyView(getLoadingView())
            setDisableAllClick(true)
            getPresenter().getStatistic(pageNum, tabIndex, season, refreshLayout)
        }
        refreshLayout.setOnLoadMoreListener {
            // The list is not cleared here, because the presenter appends the next page after the
            // rows it already holds.
            pageNum++
            setDisableAllClick(true)
            getPresenter().getStatistic(pageNum, tabIndex, season, refreshLayout)
        }
    }

    private fun getEmptyView(): View {
        // Inflated with the list as parent but not attached, so the adapter can place it itself.
        return layoutInflater.inflate(R.layout.layout_empty, rcvStatistic, false)
    }

    fun getLoadingView(): View {
        return layoutInflater.inflate(R.layout.layout_loading, rcvStatistic, false)
    }
}
