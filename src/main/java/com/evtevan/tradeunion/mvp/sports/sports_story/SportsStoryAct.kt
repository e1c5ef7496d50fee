/*
 * Shows a paged list of sports stories and opens a detail screen for the one tapped. init sizes
 * the status-bar spacer, wires back, pull-to-refresh and load-more, builds the adapter with a
 * loading view, then asks the presenter for page 1. The presenter appends each page to its own
 * storyList and passes the whole list back through setData, so every page loaded so far is shown
 * again. Refresh must clear that list and reset pageNum before it requests, or old rows would stay
 * ahead of page 1.
 */
package com.evtevan.tradeunion.mvp.sports.sports_story

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.SportsHome
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.sports.sports_story_detial.SportsStoryDetailAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_sports_story.*

class SportsStoryAct : BaseMvpActivity<ISportsStoryView, SportsStoryPresenter>(), ISportsStoryView {
    // Page to request next: 1 after a refresh, and incremented before each load-more request.
    var pageNum = 1
    lateinit var adapter: BaseQuickAdapter<SportsHome, BaseViewHolder>

    override fun initViewId(): Int {
        return R.layout.act_sports_story
    }

    override fun initPresenter(): SportsStoryPresenter {
        return SportsStoryPresenter(this@SportsStoryAct)
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(false, R.color.trans_0)
        // Sets the spacer view to the status bar height, because the bar is made transparent just
        // above.
        val params = vStateBar.layoutParams as LinearLayout.LayoutParams
        params.height = getStatusBarHeight()
        vStateBar.layoutParams = params
        onClick()
        initAdapter()
        presenter.sportsStoryPage(pageNum, refreshLayout)
    }

    // Receives the full list gathered so far, not only the latest page, and stops both the refresh
    // and load-more indicators whatever the outcome.
    override fun setData(storyList:List<SportsHome>) {
        adapter.setNewData(storyList)
        if (ArrayUtil.isEmpty(storyList)) {
            adapter.emptyView = getEmptyView()
        }
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
        refreshLayout.setOnRefreshListener {
            // Clearing first keeps the presenter from adding page 1 after the rows already shown.
            presenter.storyList.clear()
            adapter.notifyDataSetChanged()
            pageNum = 1
            presenter.sportsStoryPage(pageNum, refreshLayout)
        }
        refreshLayout.setOnLoadMoreListener{
            pageNum++
            presenter.sportsStoryPage(pageNum, refreshLayout)
        }
    }
    fun initAdapter() {
        RecyManager.setBaseVertical(getActivity(), rcv)
        // Each row reuses the general news item layout and hides its comment, read, thumbs and
        // distance views.
        adapter = object : BaseQuickAdapter<SportsHome, BaseViewHolder>(R.layout.item_news, ArrayList()) {
            override fun convert(helper: BaseViewHolder, datas: SportsHome) {
                Glide.with(getActivity()).load(datas.coverPictureUrl).error(R.mipmap.gonghuiyun).into(helper.getView(R.id.ivPic))
                helper.setText(R.id.tvTitle, datas.contentTitle)
                helper.setText(R.id.tvTime, datas.createTime)
                helper.setGone(R.id.ivComment, false)
                helper.setGone(R.id.tvRead, false)
                helper.setGone(R.id.tvThumbs, false)
                helper.setGone(R.id.tvDistance, false)
                helper.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("title",datas.contentTitle)
                    bundle.putString("time",datas.createTime)
                    bundle.putString("html",datas.newsContent)
                    openActivity(SportsStoryDetailAct::class.java, bundle)
                }
            }
        }

        rcv.adapter = adapter
        // The loading view stays until setData puts in real rows or, for an empty list, the empty
        // view.
        adapter.emptyView = getLoadingView()
    }

    private fun getEmptyView(): View {
        return layoutInflater.inflate(R.layout.layout_empty, rcv, false)
    }

    private fun getLoadingView(): View {
        return layoutInflater.inflate(R.layout.layout_loading, rcv, false)
    }

}
