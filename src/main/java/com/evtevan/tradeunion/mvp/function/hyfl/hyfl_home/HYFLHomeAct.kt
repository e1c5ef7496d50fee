/*
 * Shows welfare items in a two-column grid, filtered by tabs built from the business list, with
 * pull-to-refresh and paging. init sets up the adapter, then fires three presenter requests:
 * column visits, the first welfare page, and businesses. type and pageNum are shared state that
 * tab selection, refresh and load-more all change before calling getWelfare. Results return
 * through setData and businessAll.
 */
package com.evtevan.tradeunion.mvp.function.hyfl.hyfl_home

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Welfare
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.function.hyfl.business.BusinessAct
import com.evtevan.tradeunion.mvp.function.hyfl.card.MemberCardAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_function_hyfl_home.*

class HYFLHomeAct : BaseMvpActivity<IHYFLHomeView, HYFLHomePresenter>(), IHYFLHomeView {
    override fun initPresenter(): HYFLHomePresenter {
        return HYFLHomePresenter(this)
    }

    lateinit var adapter: BaseQuickAdapter<Welfare, BaseViewHolder>
    var type: Int = 0
    var pageNum: Int = 1
    override fun initViewId(): Int {
        return R.layout.act_function_hyfl_home
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.setText("会员福利")
        onClick()
        initAdapter()
        presenter.columnVisits()
        presenter.getWelfare(type,pageNum,srl)
        presenter.business()
    }

    // Replaces the adapter's data with the given list. It ends both the refresh and the load-more
    // animations, whichever one started the request.
    override fun setData(welfareList: MutableList<Welfare>) {
        adapter.setNewData(welfareList)
        // An empty result swaps the loading view set in initAdapter for the empty view.
        if (ArrayUtil.isEmpty(welfareList)){
            adapter.setEmptyView(getEmptyView())
        }
        srl.finishRefresh()
        srl.finishLoadMore()
    }

    // Builds the tabs as a leading "全部" tab followed by one tab per business, in list order. So
    // tab index i maps to business i-1.
    override fun businessAll() {
       addTextview("全部")
        if (presenter.getBusiness().size>0){
            for (i in 0..presenter.getBusiness().size-1){
                addTextview(presenter.getBusiness()[i].name)
            }
        }
    }


    // Each tab is a centered 18sp TextView with 30px horizontal padding, added to tabHYFL.
    fun addTextview(text:String){
        var textView=TextView(getActivity())
        textView.setPadding(30,0,30,0)
        textView.setTextSize(18f)
        textView.setGravity(Gravity.CENTER)
        textView.setText(text)
        tabHYFL.addView(textView)
    }


    fun initAdapter() {
        RecyManager.setGridBase(getActivity(), rcv,2)
        RecyManager.setItemDecoration(rcv, 15, 15, 15, 15)
        var data = ArrayList<Welfare>()
        adapter =
            object : BaseQuickAdapter<Welfare, BaseViewHolder>(R.layout.item_function_hyfl_welfare, data) {
                override fun convert(helper: BaseViewHolder, item: Welfare) {
                    // Items with an empty cover string skip the image load.
                    if (item.cover.length > 0) {
                        Glide.with(getActivity()).load(item.cover).into(helper.getView(R.id.riv))
                    }
                    helper.setText(com.dalrevex.qzapp.R.id.tvTitle, item.name)
                    helper.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                        val bundle = Bundle()
                        bundle.putInt("welfareId", item.id)
                        // The tapped item's id is passed to BusinessAct under the key "welfareId".
                        openActivity(BusinessAct::class.java,bundle)
                    }

                }
            }
        rcv.setAdapter(adapter)
        // The loading view shows until the first setData call replaces the data.
        adapter.setEmptyView(getLoadingView())
    }


    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
        tabHYFL.configTabLayoutConfig {
            onSelectIndexChange = { fromIndex, selectIndexList, fromUser, reselect ->
                if (reselect && !fromUser) {
                    presenter.getWelfareList().clear()
                    adapter.setNewData(ArrayList<Welfare>())
                    adapter.setEmptyView(getLoadingView())
                    // Tab 0 means no business filter (type 0). For example, selecting tab 3 uses
                    // the id of getBusiness()[2].
                    if (selectIndexList.first() == 0) {
                        type = 0
                    } else {
                        type = presenter.getBusiness().get(selectIndexList.first() - 1).id
                    }
                    // Any tab switch restarts paging at page 1, after clearing the list and
                    // showing the loading view.
                    pageNum = 1
                    presenter.getWelfare(type,pageNum,srl)
                }
            }
        }
        srl.setOnRefreshListener {
            // A refresh empties the presenter's list and requests page 1 again with the current
            // type.
            presenter.getWelfareList().clear()
            pageNum=1
            presenter.getWelfare(type,pageNum,srl)
        }
        srl.setOnLoadMoreListener {
            // Load-more advances the page counter before requesting the page, so the first
            // load-more after page 1 asks for page 2.
            pageNum++
            presenter.getWelfare(type,pageNum,srl)
        }

        iv_hyk.setOnClickListener {
            // The membership-card button opens MemberCardAct with no extras.
            openActivity(MemberCardAct::class.java)
        }

    }


    private fun getEmptyView(): View {
        val view = layoutInflater.inflate(R.layout.layout_empty, rcv as ViewGroup, false)
        return view
    }

    internal fun getLoadingView(): View {
        val view = layoutInflater.inflate(R.layout.layout_loading, rcv as ViewGroup, false)
        return view
    }
}
