/*
 * Shows the user's exchanged goods in a two-column grid, filtered by a status tab. On start it
 * registers with EventBus, builds the adapter and asks the presenter for the list with type 0, and
 * the presenter answers through setData. Switching tabs empties the presenter's list and reloads
 * with the tab index as the type. Tapping a row can open a prize screen for a result, and a result
 * that carries a position marks that row as status "2".
 */
package com.evtevan.tradeunion.mvp.function.exchange

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.MyGoods
import com.evtevan.tradeunion.bean.Prize
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.mine.prize_receive.PrizeReceiveAct
import com.evtevan.tradeunion.mvp.mine.prize_recharge.PrizeRechargeAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.haozhang.lib.SlantedTextView

import kotlinx.android.synthetic.main.act_my_exchange.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MyExchangeAct : BaseMvpActivity<MyExchangeView, MyExchangePresenter>(), MyExchangeView {

    /**
     * Created in initExchangeAdapter, which init calls before the first request, so setData, tab
     * changes and results can all rely on it.
     */
    lateinit var exchangeAdapter: BaseQuickAdapter<MyGoods, BaseViewHolder>
    /**
     * Index of the selected tab, used as the status filter; 0 sends no filter, because the
     * presenter only adds exchangeStatus when it is above zero.
     */
    var type = 0

    override fun initPresenter(): MyExchangePresenter {
        return MyExchangePresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {

        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)

        initStatusBar(true, R.color.white)
        tvTitle.text = "我的兑换"

        onClick()

        // setData writes to exchangeAdapter, so the adapter has to exist before the request below
        // is sent.
        initExchangeAdapter()

        presenter.myGoods(type)

        // Paging and pull-to-refresh are both off, so the list reloads only when the tab changes.
        srlNews.setEnableLoadMore(false)
        srlNews.setEnableRefresh(false)
    }

    override fun initViewId(): Int {
        return R.layout.act_my_exchange
    }

    fun initAdapter() {
    }

    fun initExchangeAdapter() {

        // Two columns, with 15 spacing on every side of each item.
        RecyManager.setGridBase(activity, rcvExchange, 2)
        RecyManager.setItemDecoration(rcvExchange, 15, 15, 15, 15)

        val list = mutableListOf<MyGoods>()
        exchangeAdapter = object : BaseQuickAdapter<MyGoods, BaseViewHolder>(R.layout.item_exchange, list) {
            override fun convert(helper: BaseViewHolder, item: MyGoods) {

                Glide.with(activity).load(item.imageUrl).into(helper.getView<ImageView>(R.id.ivGoodsPhoto))
                helper.setText(R.id.tvGoodsName, item.commodityName)
                helper.setText(R.id.tvReceive, item.exchangeTime)

                // The receive icon is visible only for status "1" rows whose commodityType is "0".
                helper.setGone(R.id.ivReceive, item.exchangeStatus == "1" && item.commodityType == "0")

                // Status "2" greys the corner tag; every other status gets the theme colour with
                // white text.
                if (item.exchangeStatus == "2") {
                    helper.getView<SlantedTextView>(R.id.tvTap).setSlantedBackgroundColor(ContextCompat.getColor(activity, R.color.gray_e8))
                    helper.getView<SlantedTextView>(R.id.tvTap).setTextColor(ContextCompat.getColor(activity, R.color.gray_9))
                } else {
                    helper.getView<SlantedTextView>(R.id.tvTap).setSlantedBackgroundColor(ContextCompat.getColor(activity, R.color.theme))
                    helper.getView<SlantedTextView>(R.id.tvTap).setTextColor(ContextCompat.getColor(activity, R.color.white))
                }

                when(item.exchangeStatus) {
                    "1" -> { helper.getView<SlantedTextView>(R.id.tvTap).text = "待领取" }
                    "2" -> { helper.getView<SlantedTextView>(R.id.tvTap).text = "已领取" }
                    "3" -> { helper.getView<SlantedTextView>(R.id.tvTap).text = "发放中" }
                    "4" -> { helper.getView<SlantedTextView>(R.id.tvTap).text = "处理中" }
                }

                // The recharge screen gets only the id and name, plus the row position, which
                // comes back so that onActivityResult can update this row.
                helper.getView<View>(R.id.ivReceive).setOnClickListener{
                    val prize = Prize()
                    prize.id = item.id
                    prize.prizeName  = item.commodityName

                    val bundle = Bundle()
                    bundle.putSerializable("prize", prize)
                    bundle.putInt("position", helper.layoutPosition)
                    bundle.putInt("type", 1)
                    // This put replaces the value stored under the same key two lines above, so
                    // the result screen receives the adapter position.
                    bundle.putInt("position", helper.adapterPosition)
                    openActivityResult(PrizeRechargeAct::class.java, REQUEST_CODE, bundle)
                }

                // Only commodityType "1" rows react to a tap; no position goes into this bundle,
                // so a result from this screen changes no row.
                helper.getView<View>(R.id.llItem).setOnClickListener {
                    if (item.commodityType == "1") {

                        val prize = Prize()
                        prize.id = item.id
                        prize.prizeName = item.commodityName
                        prize.imgPath  = item.imageUrl
                        prize.createTime = item.exchangeTime
                        prize.issuerDate = item.receiveTime
                        prize.receive = item.exchangeStatus
                        prize.lssuerCode = item.issuerCode

                        val bundle = Bundle()
                        bundle.putSerializable("prize", prize)
                        bundle.putInt("type", 1)
                        openActivityResult(PrizeReceiveAct::class.java, REQUEST_CODE, bundle)
                    }
                }
            }
        }

        rcvExchange.adapter = exchangeAdapter
    }

    /**
     * The presenter calls this after success, failure and exception alike, so the empty view set
     * here also replaces the loading view shown on a tab switch.
     */
    override fun setData(newsList: List<MyGoods>) {
        exchangeAdapter.setNewData(newsList)
        if (ArrayUtil.isEmpty(newsList)) exchangeAdapter.emptyView = getEmptyView()
    }

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }

        tabGoods.configTabLayoutConfig {
            onSelectIndexChange = { _, selectIndexList, reselect, fromUser ->
                // Reload the list for the newly chosen tab when the user switches tabs
                if (fromUser && !reselect) {
                    // The first selected index is the tab number; for example, the third tab gives
                    // type 2, which the presenter sends as exchangeStatus 2.
                    type = selectIndexList.first()
                    // The presenter appends to newsList, so it has to be emptied before the
                    // reload, or the earlier tab's rows would stay in the list.
                    presenter.newsList.clear()
                    exchangeAdapter.setNewData(arrayListOf())
                    exchangeAdapter.emptyView = getLoadingView()
                    presenter.myGoods(type)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_CODE is handled, and the request code is not checked.
        if (resultCode == RESULT_CODE) {
            data?.let {
                // -1 means that no position extra came back, as with the item-tap path, which
                // sends none.
                val cPosition = it.getIntExtra("position", -1)
                if (cPosition != -1) {
                    // With status "2", convert greys the tag and hides the receive icon when the
                    // row is redrawn.
                    exchangeAdapter.data[cPosition].exchangeStatus = "2"
                    exchangeAdapter.notifyItemChanged(cPosition)
                }
            }
        }
    }

    @Subscribe
    fun onGetEventBus(event: String) {

    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy to balance the register in init.
        EventBus.getDefault().unregister(this)

        super.onDestroy()
    }

    private fun getEmptyView(): View {
        // The view is inflated against the list for its layout params but is not attached; the
        // adapter places it as its empty view.
        val view = layoutInflater.inflate(R.layout.layout_empty, rcvExchange as ViewGroup?, false)
        return view
    }

    private fun getLoadingView(): View {
        val view = layoutInflater.inflate(R.layout.layout_loading, rcvExchange as ViewGroup?, false)
        return view
    }

}
