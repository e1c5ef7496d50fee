/*
 * Shows the user's prizes in a two-column paged grid, filtered by a tab status, and lets the user
 * start receiving or redeeming an item. Every load goes through PrizePresenter.getPrize with the
 * current status and pageNum. The presenter appends each page to its own prizelList and calls
 * setData back with the whole list. Refresh and tab changes must clear that list and reset pageNum
 * to 1 before requesting, while load-more only increments pageNum. A detail screen opened for a
 * result reports back a position, and that item is then marked as received in place.
 */
package com.evtevan.tradeunion.mvp.mine.prize

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Prize
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.mine.prize_receive.PrizeReceiveAct
import com.evtevan.tradeunion.mvp.mine.prize_recharge.PrizeRechargeAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.haozhang.lib.SlantedTextView
import kotlinx.android.synthetic.main.act_mine_prize.*

class PrizeAct:BaseMvpActivity<IPrizeView,PrizePresenter>(),IPrizeView {
    override fun initPresenter(): PrizePresenter {
        return PrizePresenter(this)
    }
    override fun initViewId(): Int {
        return R.layout.act_mine_prize
    }

    // The value 0 sends no receive filter, so every prize is listed. A tab change overwrites it
    // with the selected tab index.
    var status = 0//（1待领取2已领取）
    // The page being requested. It is reset to 1 by refresh or a tab change and incremented by
    // each load-more.
    var pageNum = 1
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "我的奖品"
        onClick()
        initAdapter()
        // The first load uses status 0 and page 1 while the loading view set in initAdapter is
        // showing.
        presenter.getPrize(status, pageNum, refreshLayout)
    }

    // Receives the presenter's full accumulated list, not just the latest page, so replacing the
    // adapter data shows every loaded page. Both refresh and load-more are finished because either
    // one may have started the request.
    override fun setData(prizelList: List<Prize>) {
        //结束刷新
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        adapter.setNewData(prizelList)
        // The empty view replaces the loading view only when nothing was loaded. Otherwise the
        // loading view set in initAdapter stays registered as the adapter's empty view.
        if (ArrayUtil.isEmpty(prizelList)) {
            adapter.setEmptyView(getEmptyView())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the PrizeRechargeAct launch puts a position in its bundle. A result without a
        // position falls back to -1 and changes nothing.
        if (resultCode==RESULT_CODE&&data!=null){
            //1 查找对应的item
            val position = data.getIntExtra("position", -1)
            if (position!=-1){
               //2  改变item状态
                adapter.data[position].receive="2"
                adapter.notifyItemChanged(position)
            }
        }
    }

    lateinit var adapter: BaseQuickAdapter<Prize, BaseViewHolder>
    fun initAdapter() {
        // A two-column grid with a spacing of 15 on every side of each item.
        RecyManager.setGridBase(activity, rcvPrize, 2)
        RecyManager.setItemDecoration(rcvPrize, 15, 15, 15, 15)
        adapter = object : BaseQuickAdapter<Prize, BaseViewHolder>(R.layout.item_mine_prize, ArrayList<Prize>()) {
            override fun convert(holder: BaseViewHolder, item: Prize) {
                //1 图片
                Glide.with(activity)
                    .load(item.imgPath)
                    .error(R.mipmap.erro)
                    .into(holder.getView<ImageView>(R.id.ivPrize))
                //2 名称
                holder.setText(R.id.tvName, item.prizeName)
                //3 申请时间
                holder.setText(R.id.tvApplytime, item.createTime)
                //4 领取按钮
                holder.setGone(R.id.ivReceive, (item.receive == "1"&&item.prizeType=="0"))
                //5标签
                val bpdvTag = holder.getView<SlantedTextView>(R.id.bpdvTag)
                // Only "2" gets the gray colors. Every other value, including unknown ones, uses
                // the theme background with white text.
                if (item.receive == "2") {
                    //已领取
                    bpdvTag.slantedBackgroundColor = ContextCompat.getColor(activity, R.color.gray_e8)
                    bpdvTag.setTextColor(ContextCompat.getColor(activity, R.color.gray_9))
                } else {
                    bpdvTag.slantedBackgroundColor = ContextCompat.getColor(activity, R.color.theme)
                    bpdvTag.setTextColor(ContextCompat.getColor(activity, R.color.white))
                }
                // Values other than "1" to "4" leave the tag text as it already was on this
                // recycled view.
                when (item.receive) {
                    "1" -> {
                        bpdvTag.text = "待领取"
                    }
                    "2" -> {
                        bpdvTag.text = "已领取"
                    }
                    "3" -> {
                        bpdvTag.text = "发放中"
                    }
                    "4" -> {
                        bpdvTag.text = "处理中"
                    }
                }
                // The tapped row's position travels with the request so that onActivityResult can
                // find this item again.
                holder.getView<View>(R.id.ivReceive).setOnClickListener {
                    //跳转兑换入口
                    val bundle = Bundle()
                    bundle.putSerializable("prize", item)
                    bundle.putInt("position", holder.layoutPosition)
                    openActivityResult(PrizeRechargeAct::class.java, REQUEST_CODE, bundle)
                }
                holder.getView<View>(R.id.llItem).setOnClickListener {
                    // A type of "2" opens PrizeReceiveAct without a position, "3" only shows a
                    // notice popup, and any other type does nothing on a row tap.
                    if (item.prizeType=="2"){
                        val bundle = Bundle()
                        bundle.putSerializable("prize", item)
                        openActivityResult(PrizeReceiveAct::class.java, REQUEST_CODE, bundle)
                    }else if (item.prizeType=="3"){
                        MyPopup(activity).show("请前往\"我的-我的红包\"中领取","确定")
                    }
                }
            }
        }
        rcvPrize.adapter = adapter
        // The loading view serves as the empty view until the first setData result arrives.
        adapter.setEmptyView(getLoadingView())
    }

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
        tab.configTabLayoutConfig {
            onSelectIndexChange = { fromIndex, selectIndexList, reselect, fromUser ->
                //用户切换标签时按新状态重新加载
                if (fromUser && !reselect) {
                    // The tab index becomes the status directly, so index 0 sends no receive
                    // filter.
                    status = selectIndexList.first()
                    // Data is emptied and pageNum is reset before the request, so rows for the new
                    // status are not appended to rows for the previous one.
                    refreshLayout.setEnableLoadMore(true)
                    adapter.setNewData(ArrayList())
                    presenter.prizelList.clear()
                    pageNum = 1
                    presenter.getPrize(status, pageNum, refreshLayout)
                }
            }
        }
        refreshLayout.setOnRefreshListener { refresh ->
            refreshLayout.setEnableLoadMore(true)
            // Clearing the presenter list is required because getPrize only appends. Without it,
            // page 1 would be added after the old rows.
            presenter.prizelList.clear()
            pageNum = 1
            presenter.getPrize(status, pageNum, refreshLayout)
        }
        refreshLayout.setOnLoadMoreListener {
            // The increment happens before the request, so the presenter judges whether more pages
            // remain against the page just asked for.
            pageNum++
            presenter.getPrize(status, pageNum, refreshLayout)
        }
    }

    // The view is inflated with rcvPrize as parent but not attached, so its layout params apply
    // while the adapter owns the view.
    private fun getEmptyView(): View {
        return layoutInflater.inflate(R.layout.layout_empty, rcvPrize, false)
    }

    private fun getLoadingView(): View {
        return layoutInflater.inflate(R.layout.layout_loading, rcvPrize, false)
    }
}
