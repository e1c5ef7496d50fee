/*
 * Screen that lists activity updates in a paged list with pull-to-refresh and load-more. On start
 * it asks the presenter for page 1. Refresh resets pageNum to 1, load-more advances it, and the
 * presenter's setData callback stops both indicators and rebinds the adapter to the presenter's
 * accumulated list. Tapping an item opens a web page screen with that item's url.
 */
package com.evtevan.tradeunion.mvp.spring5.dynamics

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Spring5Dynamic
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.htmlnew.HtmlPageAct1
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.view.RecyManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.spring5_act_dynamics.*

class DynamicsAct : BaseMvpActivity<IDynamicsView, DynamicsPresenter>(), IDynamicsView {
    lateinit var adapter: BaseQuickAdapter<Spring5Dynamic, BaseViewHolder>
    // The page most recently requested. A value of 1 makes the presenter clear its list before
    // loading.
    var pageNum = 1
    // List size when the pending load-more was sent, or -1 when none is pending.
    private var loadMoreStartSize = -1
    override fun initPresenter(): DynamicsPresenter {
        return DynamicsPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(false, R.color.spring5_top)
        llTop.setBackgroundColor(resources.getColor(R.color.spring5_top))
        tvTitle.text = "活动动态"
        onClick()
        initAdapter()
        // The first load runs after initAdapter because setData writes into the adapter.
        presenter.newYearActivityDynamic(pageNum,refreshLayout as RefreshLayout)
    }

    // Both indicators are ended here because the same callback follows either kind of request,
    // including failed ones.
    override fun setData() {
        if (loadMoreStartSize >= 0 && pageNum > 1 && presenter.dynamicList.size <= loadMoreStartSize) pageNum--
        loadMoreStartSize = -1
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        adapter.setNewData(ArrayList(presenter.dynamicList))
    }

    fun initAdapter() {
        RecyManager.setBaseVertical(activity, rcv)
        RecyManager.setItemDecoration(rcv, 0, 25, 0, 0)
        adapter = object : BaseQuickAdapter<Spring5Dynamic, BaseViewHolder>(R.layout.spring5_item_hddt, mutableListOf()) {
            override fun convert(holder: BaseViewHolder, item: Spring5Dynamic) {
                // Shows a bundled cover image if loading coverImage fails.
                Glide.with(activity).load(item.coverImage).error(R.mipmap.spring5_dynamics_cover).into(holder.getView<ImageView>(R.id.ivHead))
                holder.setText(com.dalrevex.qzapp.R.id.tvTitle,item.title)
                // Shows how long ago createTime was, measured against the current time formatted
                // in the same pattern.
                holder.setText(R.id.tvDate,DateUtils.getTimeDiff(item.createTime,
                        DateUtils.getDate(System.currentTimeMillis(), DateUtils.PATTERN_YMDHMS),
                        DateUtils.PATTERN_YMDHMS))
                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    // The web page screen receives its title and the item's url in this bundle.
                    val bundle = Bundle()
                    bundle.putString("title", "活动详情")
                    bundle.putString("url", item.url)
                    openActivity(HtmlPageAct1::class.java, bundle)
                }
            }
        }
        rcv.adapter = adapter
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        refreshLayout.setOnRefreshListener {
            pageNum = 1
            presenter.newYearActivityDynamic(pageNum, refreshLayout as RefreshLayout)
        }
        refreshLayout.setOnLoadMoreListener {
            loadMoreStartSize = presenter.dynamicList.size
            pageNum++
            presenter.newYearActivityDynamic(pageNum, refreshLayout as RefreshLayout)
        }
    }

    override fun initViewId(): Int = R.layout.spring5_act_dynamics

}
