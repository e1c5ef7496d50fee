/*
 * Shows a paged, pull-to-refresh list of couplets, with a top tab switching between type 0 and
 * type 1 and, for type 1, a second tab row of category names. init sizes the status-bar spacer,
 * wires the listeners, builds the adapter, and then asks the presenter for categories and for page
 * 1. The current type, personType and pageNum live here and go into every yearCouplets call. The
 * presenter answers through setCategory and setData, and the adapter reads the presenter's own
 * list. Tab changes and refresh reset pageNum to 1, which makes the presenter clear its list;
 * load-more increments it and appends.
 */
package com.evtevan.tradeunion.mvp.spring5.couplets

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Spring5Couplets
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.spring5.couplets_search.CoupletsSearchAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.spring5_act_couplets.*

class CoupletsAct : BaseMvpActivity<ICoupletsView, CoupletsPresenter>(), ICoupletsView {

    override fun initViewId(): Int {
        return R.layout.spring5_act_couplets
    }

    override fun initPresenter(): CoupletsPresenter {
        return CoupletsPresenter(this)
    }

    // onClick and initAdapter must run before the requests, because setData touches the lateinit
    // adapter and the refresh layout's listeners.
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(isDarkFont = false, statusBarColor = R.color.trans_0)
        // The cast assumes vStateBar sits in a LinearLayout; its height becomes the status bar
        // height so content starts below it.
        val params = vStateBar.layoutParams as LinearLayout.LayoutParams
        params.height = getStatusBarHeight()
        vStateBar.layoutParams = params
        onClick()
        initAdapter()
        // Both requests start together, so the first yearCouplets call sends an empty personType;
        // that is harmless only because type starts at 0, and the presenter sends categoryName for
        // type 1 alone.
        presenter.yearCoupletsCategoryNames()
        presenter.yearCouplets(type, personType, pageNum, refreshLayout)
    }

    override fun setCategory() {
        // On an empty or failed category load, no tabs are added and personType stays empty.
        if (ArrayUtil.isEmpty(presenter.coupletsCategoryList)) return
        // Defaults personType to the first category, which matches tab index 0 added below.
        personType = presenter.coupletsCategoryList.first()
        presenter.coupletsCategoryList.forEach {
            val tvText = TextView(activity)
            tvText.text = it
            tvText.gravity = Gravity.CENTER
            // These padding values are in pixels.
            tvText.setPadding(38, 30, 38, 30)
            tabPerson.addView(tvText)
        }
    }

    // Runs after every request outcome, so both spinners always stop; a copy of the presenter
    // list is handed over each time, including after appends.
    override fun setData() {
        if (loadMoreStartSize >= 0 && pageNum > 1 && presenter.coupletsList.size <= loadMoreStartSize) pageNum--
        loadMoreStartSize = -1
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        adapter.setNewData(ArrayList(presenter.coupletsList))
    }

    // Assigned in initAdapter.
    lateinit var adapter: BaseQuickAdapter<Spring5Couplets, BaseViewHolder>
    fun initAdapter() {
        RecyManager.setBaseVertical(activity, rcv)
        RecyManager.setItemDecoration(rcv, 0, 30, 0, 0)
        adapter = object : BaseQuickAdapter<Spring5Couplets, BaseViewHolder>(
            R.layout.spring5_item_couplets,
            mutableListOf()
        ) {
            // Visibility follows the current type, not the item: for type 0 tvTabDept is hidden
            // and tvTabPerson and tvDept show; for type 1 the reverse.
            override fun convert(holder: BaseViewHolder, item: Spring5Couplets) {
                holder.setGone(R.id.tvTabDept, type == 0)
                holder.setGone(R.id.tvTabPerson, type != 0)
                holder.setGone(R.id.tvDept, type != 0)

                // This field shows deptName for type 0 and author otherwise.
                holder.setText(2131298492, if (type == 0) item.deptName else item.author)
                holder.setText(R.id.tvDept, item.deptName)
                holder.setText(R.id.tvUpperText, item.upperText)
                holder.setText(R.id.tvLowerText, item.lowerText)
                holder.setText(R.id.tvCenterText, item.centerText)
            }
        }
        rcv.adapter = adapter
    }

    // type mirrors the tabType index, personType holds a category name, and pageNum is 1-based.
    var type: Int = 0
    var personType: String = ""
    var pageNum: Int = 1
    // List size when the pending load-more was sent, or -1 when none is pending.
    private var loadMoreStartSize = -1
    fun onClick() {
        ivBack.setOnClickListener { finish() }
        tvSearch.setOnClickListener { openActivity(CoupletsSearchAct::class.java) }
        tabType.configTabLayoutConfig {
            // Reacts only when end is true and fromUser is false; other index changes are ignored.
            onSelectIndexChange = { _, selectIndexList, fromUser, end ->
                if (end && !fromUser) {
                    // Takes the first selected index; an index other than 0 or 1 changes type but
                    // fetches nothing.
                    type = selectIndexList.first()
                    when (type) {
                        0 -> {
                            ivDept.visibility = View.VISIBLE
                            tabPerson.visibility = View.GONE
                            vPerson.visibility = View.GONE
                            pageNum = 1
                            presenter.yearCouplets(type, personType, pageNum, refreshLayout)
                        }
                        1 -> {
                            ivDept.visibility = View.GONE
                            tabPerson.visibility = View.VISIBLE
                            vPerson.visibility = View.VISIBLE
                            pageNum = 1
                            presenter.yearCouplets(type, personType, pageNum, refreshLayout)
                        }
                    }
                }
            }
        }
        tabPerson.configTabLayoutConfig {
            onSelectIndexChange = { _, selectIndexList, fromUser, end ->
                if (end && !fromUser) {
                    // Maps the tab index straight into coupletsCategoryList, which relies on
                    // setCategory having added tabs in list order.
                    personType = presenter.coupletsCategoryList[selectIndexList.first()]
                    pageNum = 1
                    presenter.yearCouplets(type, personType, pageNum, refreshLayout)
                }
            }
        }

        refreshLayout.setOnRefreshListener {
            pageNum = 1
            presenter.yearCouplets(type, personType, pageNum, refreshLayout)
        }
        refreshLayout.setOnLoadMoreListener {
            // The presenter keeps earlier pages, so this request appends to the shown list;
            // setData goes back a page when none was added.
            loadMoreStartSize = presenter.coupletsList.size
            pageNum++
            presenter.yearCouplets(type, personType, pageNum, refreshLayout)
        }
    }
}
