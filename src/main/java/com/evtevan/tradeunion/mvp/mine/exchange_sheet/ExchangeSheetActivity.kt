/*
 * Shows the user's exchanged points goods as a tabbed list. On start, and whenever the user picks
 * a new tab, it puts a loading view in the list and asks the presenter for items, passing the tab
 * index. The presenter answers through setData, which either fills the adapter or swaps in the
 * empty layout. Tapping a row opens the detail screen with that item. initAdapter must run before
 * the first request, because setData uses the lateinit adapter.
 */
package com.evtevan.tradeunion.mvp.mine.exchange_sheet

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.angcyo.tablayout.DslTabLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.IntegralGoods
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.mine.exchange_sheet_detial.ExchangeSheetDetailAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager

class ExchangeSheetActivity : BaseMvpActivity<IExchangeSheetView, ExchangeSheetPresenter>(), IExchangeSheetView {
    override fun initPresenter(): ExchangeSheetPresenter {
        return ExchangeSheetPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        findViewById<TextView>(R.id.tvTitle).text = "我的兑换"
        onClick()
        initAdapter()
        // Starts on tab 0, which the presenter sends with no status filter, so every exchange is
        // listed.
        presenter.myCommodities(index)
    }

    fun onClick() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { view: View? -> finish() }
        findViewById<DslTabLayout>(R.id.tab).configTabLayoutConfig {
            onSelectIndexChange = { fromIndex: Int, selectIndexList: List<Int>, reselect: Boolean, fromUser: Boolean ->
                if (fromUser) {
                    if (!reselect) {
                        // The selected tab position becomes the request type. For example, picking
                        // the third tab gives 2, which the presenter sends as exchangeStatus "2".
                        index = selectIndexList.first()
                        // Clearing the rows first lets the loading view show while the new tab's
                        // request runs.
                        adapter.setNewData(ArrayList())
                        adapter.emptyView = getLoadingView()
                        presenter.myCommodities(index)
                    }
                }
            }
        }
    }

    /**
     * Index of the selected tab, also used as the request type. It starts at 0 to match the first
     * request in init.
     */
    var index = 0

    /**
     * The presenter calls this after success, failure and exception alike, so the loading view is
     * always replaced here.
     */
    override fun setData(goodsList: List<IntegralGoods>) {
        adapter.setNewData(goodsList)
        // An empty result, including one caused by a failed request, swaps the loading view for
        // the empty layout.
        if (ArrayUtil.isEmpty(goodsList)) {
            adapter.setEmptyView(emptyView)
        }
    }

    lateinit var adapter: BaseQuickAdapter<IntegralGoods, BaseViewHolder>
    fun initAdapter() {
        RecyManager.setBaseVertical(activity as Context, findViewById(R.id.rcv))
        RecyManager.setItemDecoration(findViewById(R.id.rcv), 0, 20, 0, 0)
        adapter = object : BaseQuickAdapter<IntegralGoods, BaseViewHolder>(R.layout.item_mine_exchange_sheet, ArrayList<IntegralGoods>()) {
            override fun convert(holder: BaseViewHolder, item: IntegralGoods) {
                Glide.with(activity as FragmentActivity).load(item.imageUrl).into(holder.getView(R.id.iv_header))
                holder.setText(R.id.tv_content, item.commodityName)
                holder.setText(R.id.tv_integral, item.exchangeIntergral.toString())

                // With the literal on the left, a null status falls into the else branch. Status
                // "2" gets the written-off label with all text grey. Any other value gets the
                // awaiting-pickup label with the points shown in orange.
                if ("2" == item.exchangeStatus) {
                    //已核销
                    holder.setText(R.id.tv_exchange, "已核销")
                    holder.setTextColor(R.id.tv_content, activity.resources.getColor(R.color.gray_9))
                    holder.setTextColor(R.id.tv_exchange, activity.resources.getColor(R.color.gray_9))
                    holder.setTextColor(R.id.tv_integral, activity.resources.getColor(R.color.gray_9))
                    holder.setTextColor(R.id.tv_integral_unit, activity.resources.getColor(R.color.gray_9))
                } else {
                    //未领取
                    holder.setText(R.id.tv_exchange, "待领取")
                    holder.setTextColor(R.id.tv_content, activity.resources.getColor(R.color.gray_3))
                    holder.setTextColor(R.id.tv_exchange, activity.resources.getColor(R.color.gray_3))
                    holder.setTextColor(R.id.tv_integral, activity.resources.getColor(R.color.orange_EA3200))
                    holder.setTextColor(R.id.tv_integral_unit, activity.resources.getColor(R.color.orange_EA3200))
                }

                // The listener is set again on every bind and captures the current item, so a
                // recycled row opens the goods it now shows.
                holder.getView<LinearLayout>(R.id.ll_item).setOnClickListener {
                    val bundle = Bundle()
                    // The whole item is passed as a Serializable under the key "goods".
                    bundle.putSerializable("goods", item)
                    openActivity(ExchangeSheetDetailAct::class.java,bundle)
                }

            }
        }
        findViewById<RecyclerView>(R.id.rcv).adapter = adapter
        // Shows the loading view until the first setData call replaces the data or the empty view.
        adapter.emptyView = getLoadingView()
    }

    override fun initViewId(): Int {
        return R.layout.act_mine_exchange_sheet
    }

    private val emptyView: View
        /**
         * Each access inflates a new view. It uses the list as parent for layout parameters but
         * does not attach to it, so the adapter can add it.
         */
        private get() = layoutInflater.inflate(R.layout.layout_empty, findViewById(R.id.rcv), false)

    /**
     * Like emptyView, each call inflates a new loading view, so a view already held by the adapter
     * is never reused.
     */
    fun getLoadingView(): View {
        return layoutInflater.inflate(R.layout.layout_loading, findViewById(R.id.rcv), false)
    }
}
