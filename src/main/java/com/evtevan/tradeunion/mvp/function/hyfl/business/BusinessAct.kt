/*
 * Shows a merchant's detail screen. It reads the merchant id from the intent's "bundle" extra,
 * then asks BusinessPresenter for the merchant detail and the first page of its activities. The
 * presenter keeps the results in its own fields and calls setDetail or setData to fill the header
 * and list. A tab switches between the detail section and the paged pull-to-refresh list.
 */
package com.evtevan.tradeunion.mvp.function.hyfl.business

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.ActivityList
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.function.hyfl.welfare.WelfareAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.act_function_hyfl_business_new.*

class BusinessAct : BaseMvpActivity<IBusinessView, BusinessPresenter>(), IBusinessView {
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        // Without the extra, welfareId stays 0 and both requests still go out with id 0.
        if (intent.getBundleExtra("bundle") != null) {
            val b = intent.getBundleExtra("bundle")
            welfareId = b!!.getInt("welfareId", 0)
        }
        tvTitle.text = "商家详情"

        onClick()

        // This must run before the list request, because setData uses the lateinit adapter.
        initAdapter()

        presenter.getWelfare(pageNum, rsl = srl, storeId = welfareId)

        presenter.getWelfareDetail(welfareId)
    }

    lateinit var adapter: BaseQuickAdapter<ActivityList, BaseViewHolder>
    var type = 0

    var welfareId = 0
    // Receives the presenter's whole list of pages so far, so replacing the adapter's data shows
    // every page. An empty result swaps the loading view for the empty view.
    override fun setData(welfareList: MutableList<ActivityList>) {
        adapter.setNewData(welfareList)
        if (ArrayUtil.isEmpty(welfareList))
            adapter.setEmptyView(emptyView)

        // These run after success and failure alike, so the spinners always stop.
        srl.finishRefresh()
        srl.finishLoadMore()
    }

    // Called only after presenter.welfareDetail is assigned, because reading that lateinit
    // property earlier throws.
    override fun setDetail() {
        if (presenter.welfareDetail.cover.isNotEmpty())
            Glide.with(activity).load(presenter.welfareDetail.cover).into(iv)
        tvName.text = presenter.welfareDetail.name
        tvAddress.text = presenter.welfareDetail.address
        val des = presenter.welfareDetail.des
        tvIntroduce.loadDataWithBaseURL(null, des, "text/html", "utf-8", null)
    }

    var pageNum = 1
    fun initAdapter() {
        RecyManager.setBaseVertical(activity, rcv)
        val list: MutableList<ActivityList> = ArrayList()
        adapter = object : BaseQuickAdapter<ActivityList, BaseViewHolder>(R.layout.item_function_online, list) {

            override fun convert(helper: BaseViewHolder, item: ActivityList) {
                if (item.cover.isNotEmpty())
                    Glide.with(activity).load(item.cover).into(helper.getView<ImageView>(R.id.iv))
                helper.setText(R.id.tvTitle, item.name)
                helper.setText(R.id.tvTime, item.createTime)

                val mLlOnlineItem: LinearLayout = helper.getView(R.id.llItem)
                // A tap passes the item's id as "activityId" to WelfareAct.
                mLlOnlineItem.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("activityId", item.id)
                    openActivity(WelfareAct::class.java, bundle)
                }
            }
        }
        rcv.adapter = adapter
        adapter.emptyView = loadingView
    }


    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
        tab.configTabLayoutConfig {
            // Only user taps that change the selection act here. Index 0 shows nlAll and hides the
            // list, and any other index does the reverse.
            setOnSelectIndexChange { fromIndex, selectIndexList, reselect, fromUser ->
                if (fromUser && !reselect) {
                    nlAll.visibility = if (selectIndexList.first() == 0) View.VISIBLE else View.GONE
                    srl.visibility = if (selectIndexList.first() == 0) View.GONE else View.VISIBLE
                }
            }
        }

        srl.setOnRefreshListener {
            // getWelfare appends each page to this list, so clearing it first keeps a refresh from
            // adding page one after the old items.
            presenter.welfareList.clear()
            pageNum = 1
            presenter.getWelfare(pageNum, rsl = srl, storeId = welfareId)
        }
        srl.setOnLoadMoreListener {
            // After page 2, for example, this asks for page 3, and the presenter appends those
            // records.
            pageNum = pageNum + 1
            presenter.getWelfare(pageNum, rsl = srl, storeId = welfareId)
        }
    }

    override fun initPresenter(): BusinessPresenter {
        return BusinessPresenter(this as RxAppCompatActivity)
    }


    // Each read inflates a new view, with rcv used only for layout params.
    private val emptyView: View
        get() {
            val view = layoutInflater.inflate(R.layout.layout_empty, rcv as ViewGroup, false)
            return view
        }

    private val loadingView: View
        get() {
            val view = layoutInflater.inflate(R.layout.layout_loading, rcv as ViewGroup, false)
            return view
        }


    override fun initViewId(): Int {
        return R.layout.act_function_hyfl_business_new
    }
}
