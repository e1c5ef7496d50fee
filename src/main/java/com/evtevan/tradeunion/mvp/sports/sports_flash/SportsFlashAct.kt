/*
 * Shows a paged, pull-to-refresh list of competition flash news. init builds the adapter with a
 * loading placeholder, then asks the presenter for page 1. The refresh and load-more listeners
 * change pageNum and request again. The presenter appends results to its own list and passes that
 * whole list back through setData, which replaces the adapter data, swaps in an empty view when
 * nothing arrived and stops both refresh animations.
 */
package com.evtevan.tradeunion.mvp.sports.sports_flash

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.SportsHome
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_sports_flash.*

class SportsFlashAct : BaseMvpActivity<ISportsFlashView, SportsFlashPresenter>(), ISportsFlashView {
    lateinit var adapter: BaseQuickAdapter<SportsHome, BaseViewHolder>
    // Page last requested; starts at 1 and goes back to 1 on refresh.
    var pageNum = 1
    override fun initPresenter(): SportsFlashPresenter {
        return SportsFlashPresenter(this)
    }

    override fun initViewId() = R.layout.act_sports_flash

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "赛事快讯"
        // Listeners and the adapter must exist before the first request, because its callback
        // calls setData, which uses adapter.
        onClick()
        initAdapter()
        getPresenter().competitionFlashPage(pageNum, refreshLayout)
    }

    override fun setData(flashList: MutableList<SportsHome>) {
        adapter.setNewData(flashList)
        // Only an empty result replaces the loading view set in initAdapter.
        if (ArrayUtil.isEmpty(flashList)) adapter.emptyView = getEmptyView()
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }


    fun onClick() {
        ivBack.setOnClickListener { finish() }
        refreshLayout.setOnRefreshListener {
            // The presenter's list accumulates pages, so it is cleared before page 1 is reloaded.
            getPresenter().flashList.clear()
            pageNum = 1
            getPresenter().competitionFlashPage(pageNum, refreshLayout)
        }
        refreshLayout.setOnLoadMoreListener {
            pageNum++
            getPresenter().competitionFlashPage(pageNum, refreshLayout)
        }
    }

    fun initAdapter() {
        RecyManager.setBaseVertical(activity, rcv)
        val list: MutableList<SportsHome> = ArrayList()
        adapter = object : BaseQuickAdapter<SportsHome, BaseViewHolder>(R.layout.item_news, list) {
            override fun convert(helper: BaseViewHolder, homeBean: SportsHome) {
                // The shared item_news layout has its user, comment, view, interaction and collect
                // parts hidden, so only the title and time show.
                helper.setGone(R.id.ivUser, false)
                helper.setGone(R.id.ivComment, false)
                helper.setGone(R.id.llEye, false)
                helper.setGone(R.id.llInteractive, false)
                helper.setGone(R.id.llCollect, false)
                helper.setText(R.id.tvTitle, homeBean.flashContent)
                helper.setText(R.id.tvTime, homeBean.createTime)
            }
        }
        rcv.adapter = adapter
        adapter.emptyView = getLoadingView()
    }
    private fun getEmptyView(): View {
        return layoutInflater.inflate(R.layout.layout_empty, rcv, false)
    }

    private fun getLoadingView(): View {
        return layoutInflater.inflate(R.layout.layout_loading, rcv, false)
    }
}
