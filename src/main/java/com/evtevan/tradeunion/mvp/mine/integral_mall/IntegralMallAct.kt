/*
 * Shows a two-column grid of exchangeable goods with pull-to-refresh and load-more, and hands each
 * fetch to IntegralMallPresenter. The activity holds the current filter and page in type and
 * pageNum, while the presenter owns the growing goodsList. Every refresh or filter change clears
 * that list before asking for page 1. Every reply comes back through setData, which also ends the
 * refresh and load-more animations. Tapping an item's button passes the goods object to the detail
 * screen.
 */
package com.evtevan.tradeunion.mvp.mine.integral_mall

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.IntegralGoods
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.mine.exchange_goods_detail.GoodsDetailActivity
import com.evtevan.tradeunion.mvp.mine.exchange_sheet.ExchangeSheetActivity
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager

import kotlinx.android.synthetic.main.act_mine_integral_mall.*

class IntegralMallAct : BaseMvpActivity<IIntegralMallView, IntegralMallPresenter>(), IIntegralMallView {

    // 0 means no filter; the presenter only sends commodityType when type is at least 1, and then
    // sends type minus 1.
    var type = 0//商品类型  无限制0
    // Page to request next; reset to 1 whenever the list restarts and incremented on load-more.
    var pageNum = 1
    lateinit var adapter: BaseQuickAdapter<IntegralGoods, BaseViewHolder>

    override fun initPresenter(): IntegralMallPresenter {
        return IntegralMallPresenter(this)
    }

    override fun initViewId(): Int {
        return R.layout.act_mine_integral_mall
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "积分商城"
        tvRight.text ="我的兑换"
        tab.visibility = View.GONE
        // Listeners and the adapter must exist before the first request, because its reply calls
        // setData, which uses adapter.
        onClick()
        initAdapter()
        presenter.getGoods(type, pageNum, srl)
    }

    override fun setData(goodsList: List<IntegralGoods>) {
        // The presenter's whole accumulated list is passed, so earlier pages stay in the grid
        // after a load-more.
        adapter.setNewData(goodsList)
        // The empty view only replaces the loading view when no items came back; otherwise rows
        // take its place.
        if (ArrayUtil.isEmpty(goodsList)) adapter.setEmptyView(getEmptyView())
        srl.finishRefresh()
        srl.finishLoadMore()
    }

    fun initAdapter() {
        RecyManager.setGridBase(activity, rcv, 2)
        RecyManager.setItemDecoration(rcv, 15, 15, 15, 15)
        adapter = object : BaseQuickAdapter<IntegralGoods, BaseViewHolder>(R.layout.item_mine_integral_mall, arrayListOf()) {
            override fun convert(holder: BaseViewHolder, item: IntegralGoods) {
                Glide.with(activity).load(item.imageUrl).into(holder.getView(R.id.riv))
                holder.setText(R.id.tvName, item.commodityName)
                holder.setText(R.id.tvIntegral, "${item.exchangeIntergral}积分")
                // A stock of zero or less gives the button the sold-out text and background, but
                // the click handler below is still attached.
                if (item.commodityStock > 0) {
                    holder.setText(R.id.btnBuy, "去兑换")
                    holder.setBackgroundRes(R.id.btnBuy, R.drawable.bg_theme_round_15)
                } else {
                    holder.setText(R.id.btnBuy, "已售罄")
                    holder.setBackgroundRes(R.id.btnBuy, R.drawable.bg_graydc_round_20)
                }
                holder.getView<Button>(R.id.btnBuy).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putSerializable("goods", item)
                    openActivity(GoodsDetailActivity::class.java, bundle)
                }

            }
        }
        rcv.adapter = adapter
        // This loading view stays until the first setData call.
        adapter.setEmptyView(getLoadingView())
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        tvRight.setOnClickListener { openActivity(ExchangeSheetActivity::class.java) }
        tab.configTabLayoutConfig {
            onSelectIndexChange = { _, selectIndexList, reselect, fromUser ->
                if (fromUser && !reselect) {
                    type = selectIndexList.first()
                    pageNum = 1
                    // Clearing both the presenter's list and the adapter keeps rows of the old
                    // category from mixing with the new one.
                    presenter.goodsList.clear()
                    adapter.setNewData(arrayListOf())
                    adapter.setEmptyView(getLoadingView())
                    presenter.getGoods(type, pageNum, srl)
                }
            }
        }
        srl.setOnRefreshListener {
            pageNum = 1
            // Without this clear, the presenter would append page 1 again after the rows already
            // held.
            presenter.goodsList.clear()
            presenter.getGoods(type, pageNum, srl)
        }
        srl.setOnLoadMoreListener {
            pageNum++
            presenter.getGoods(type, pageNum, srl)
        }
    }

    private fun getEmptyView(): View {
        val view = layoutInflater.inflate(R.layout.layout_empty, rcv as ViewGroup, false)
        return view
    }

    fun getLoadingView(): View {
        val view = layoutInflater.inflate(R.layout.layout_loading, rcv as ViewGroup, false)
        return view
    }
}
