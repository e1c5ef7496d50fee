/*
 * Paged list of year-coin records with pull-to-refresh and load-more. The activity keeps pageNum
 * and asks the presenter for a page. The presenter appends the results to its own list and hands
 * that whole list back through setData, which replaces the adapter contents and stops both
 * indicators.
 */
package com.evtevan.tradeunion.mvp.spring.yearcoin_detail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Integral
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_spring_yearcoin_detail.*

class YearcoinDetailAct : BaseMvpActivity<IYearcoinDetailView, YearcoinDetailPresenter>(), IYearcoinDetailView {
    override fun initPresenter(): YearcoinDetailPresenter = YearcoinDetailPresenter(this)
    var pageNum=1
   lateinit var adapter:BaseQuickAdapter<Integral,BaseViewHolder>
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text="阳光值明细"
        onClick()
        initAdapter()
        // initAdapter must run before this first request, because setData touches the lateinit
        // adapter.
        presenter.yearCoinDetails(pageNum,refreshLayout)
    }

    override fun setData(integralList: List<Integral>) {
        // The same callback ends both refresh and load-more, so both indicators are stopped
        // whatever started the request.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        adapter.setNewData(integralList)
        // The loading placeholder set in initAdapter stays until a response arrives; an empty
        // result swaps in the empty layout.
        if(ArrayUtil.isEmpty(integralList)){
            adapter.emptyView=getEmptyView()
        }
    }

    fun initAdapter(){
        RecyManager.setBaseVertical(activity,rcvIntegral)
        RecyManager.setItemDecoration(rcvIntegral,0,2,0,0)
        var list=ArrayList<Integral>()
        adapter=object : BaseQuickAdapter<Integral, BaseViewHolder>(R.layout.item_mine_integral,list){
            override fun convert(holder: BaseViewHolder, item: Integral) {
                holder.setText(R.id.tvTitle,item.eventTypeDesc)
                holder.setText(R.id.tvDate,item.createTime)
                // Event type "3" is a deduction: yearCoin 5 shows as -5 in green, while any other
                // type shows +5 in the theme colour.
                if("3"==item.eventType){
                    holder.setText(R.id.tvNumber,"-"+item.yearCoin)
                    holder.setTextColor(R.id.tvNumber,ContextCompat.getColor(activity,R.color.green))
                }else{
                    holder.setText(R.id.tvNumber,"+"+item.yearCoin)
                    holder.setTextColor(R.id.tvNumber,ContextCompat.getColor(activity,R.color.theme))
                }
            }
        }
        rcvIntegral.adapter=adapter
        adapter.emptyView=getLoadingView()
    }
    fun onClick(){
        ivBack.setOnClickListener { finish() }
        refreshLayout.setOnRefreshListener {
            // Re-enabled because the presenter turns load-more off at the last page or on failure;
            // clearing the list stops page 1 from being appended after the old rows.
            refreshLayout.setEnableLoadMore(true)
            presenter.yearcoinlList.clear()
            adapter.notifyDataSetChanged()
            pageNum=1
            presenter.yearCoinDetails(pageNum,refreshLayout)
        }
        refreshLayout.setOnLoadMoreListener {
            // Advanced before the request; the presenter compares this value with the server's
            // page count.
            pageNum++
            presenter.yearCoinDetails(pageNum,refreshLayout)
        }
    }

    private fun getEmptyView(): View {
        // The parent is passed only for layout params; attachToRoot false leaves attaching to the
        // adapter.
        val emptyView: View = layoutInflater.inflate(R.layout.layout_empty, rcvIntegral as ViewGroup?, false)
        return emptyView
    }

    private fun getLoadingView(): View {
        val emptyView: View = layoutInflater.inflate(R.layout.layout_loading, rcvIntegral as ViewGroup?, false)
        return emptyView
    }

    override fun initViewId(): Int=R.layout.act_spring_yearcoin_detail
}
