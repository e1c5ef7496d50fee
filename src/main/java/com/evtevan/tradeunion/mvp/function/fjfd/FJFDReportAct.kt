/*
 * Shows the user's reports as a paged list, fetching 20 per page from RequestURL.fJFDList and
 * appending each page to reportList, which the adapter renders. Pull-to-refresh and any EventBus
 * string starting with "FJFDUpdate" both reset pageNum to 1 and clear the list before fetching,
 * while load-more raises pageNum first. Every request outcome ends in setData, which stops the
 * refresh indicators and rebinds the list. The EventBus registration made in init is released in
 * onDestroy, and tapping an item opens the details screen with that report's id.
 */
package com.evtevan.tradeunion.mvp.function.fjfd

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.FJFDReport
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager

import kotlinx.android.synthetic.main.act_function_fifd_report.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * 我要举报 列表页
 */
class FJFDReportAct : BaseActivity() {
    /**
     * Page sent with each request; refresh and the update event reset it to 1, load-more
     * increments it.
     */
    var pageNum = 1 //分页
    lateinit var adapter: BaseQuickAdapter<FJFDReport, BaseViewHolder>
    /**
     * Shared by the adapter and getReport: each page is appended here, so it must be cleared
     * before page 1 is fetched again, or items would repeat.
     */
    val reportList: MutableList<FJFDReport> = ArrayList()

    override fun initViewId(): Int {
        return R.layout.act_function_fifd_report
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        EventBus.getDefault().register(this)

        tvTitle.text = "我要举报"

        onClick()
        initAdapter()
        getReport()
    }

    //数据设置
    fun setData() {
        srl.finishLoadMore()
        srl.finishRefresh()
        adapter.setNewData(reportList)
        // The empty view replaces the loading view from initAdapter only when no report was
        // loaded; otherwise the list rows hide it.
        if (ArrayUtil.isEmpty(reportList)) {
            adapter.emptyView = getEmptyView()
        }
    }

    //列表初始化
    fun initAdapter() {
        RecyManager.setBaseVertical(activity, rcvReport)
        RecyManager.setItemDecoration(rcvReport, 0, 30, 0, 0)
        adapter = object : BaseQuickAdapter<FJFDReport, BaseViewHolder>(
            R.layout.item_function_fjfd_report,
            reportList
        ) {
            // Status "1" and "2" append the remark in parentheses only when it is non-empty; any
            // status outside "0" to "3" sets no status text or colour.
            override fun convert(helper: BaseViewHolder, item: FJFDReport) {
                //0：待审核  1：待完善  2：已驳回  3：已通过
                when (item.status) {
                    "0" -> {
                        helper.setText(R.id.tvStatus, "待审核")
                        helper.getView<TextView>(R.id.tvStatus).setTextColor(resources.getColor(R.color.green))
                    }
                    "1" -> {
                        if (item.remark.isNotEmpty()) {
                            helper.setText(R.id.tvStatus, "待完善（" + item.remark + "）")
                        } else {
                            helper.setText(R.id.tvStatus, "待完善")
                        }
                        helper.getView<TextView>(R.id.tvStatus).setTextColor(resources.getColor(R.color.blue_7ab7))
                    }
                    "2" -> {
                        if (item.remark.isNotEmpty()) {
                            helper.setText(R.id.tvStatus, "已驳回（" + item.remark + "）")
                        } else {
                            helper.setText(R.id.tvStatus, "已驳回")
                        }
                        helper.getView<TextView>(R.id.tvStatus).setTextColor(resources.getColor(R.color.red))
                    }
                    "3" -> {
                        helper.setText(R.id.tvStatus, "已通过")
                        helper.getView<TextView>(R.id.tvStatus).setTextColor(resources.getColor(R.color.gray_6))
                    }
                }
                helper.setText(R.id.tvTime, item.createTime)
                helper.setText(R.id.tvType, item.reportTypeName)
                helper.setText(R.id.tvContent, item.content)
                // urgentStatus "0", "1" and "2" show 低, 中 and 高; other values set no level text.
                when (item.urgentStatus) {
                    "0" -> {
                        helper.setText(R.id.tvLv, "低")
                    }
                    "1" -> {
                        helper.setText(R.id.tvLv, "中")
                    }
                    "2" -> {
                        helper.setText(R.id.tvLv, "高")
                    }
                }
                val fjfdItem =
                    helper.getView<LinearLayout>(R.id.fjfd_item)
                // The listener is set on every bind and captures this item's id, so a recycled row
                // always opens the report it currently shows.
                fjfdItem.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("FJFDID", item.id)
                    openActivity(FJFDDetailsAct::class.java, bundle)
                }
            }
        }
        rcvReport.adapter = adapter
        // Shown until the first response reaches setData.
        adapter.emptyView = getLoadingView()
    }

    //点击事件
    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
        btnReport.setOnClickListener {
            openActivity(FJFDSubmitAct::class.java)
        }

        srl.setOnRefreshListener {
            pageNum = 1
            reportList.clear()
            getReport()
        }
        srl.setOnLoadMoreListener {
            // Raised before the request, so getReport asks for the next page.
            pageNum++
            getReport()
        }
    }

    //网络数据
    fun getReport() {
        val params = JSONObject()
        params.put("pageNum", pageNum)
        params.put("pageSize", 20)
        OpickLoader.onHeadPost(activity, RequestURL.fJFDList, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // data is turned back into JSON through Gson and is expected to hold a
                    // "records" array and an integer "total".
                    val json = JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                    val arrInfo = json.getJSONArray("records")
                    for (i in 0 until arrInfo.length()) {
                        val model: FJFDReport = OpickLoader.getGson().fromJson(
                            arrInfo.getJSONObject(i).toString(),
                            FJFDReport::class.java
                        )
                        reportList.add(model)
                    }
                    val count = json.getInt("total")
                    // Load-more stays on only while some reports are loaded and fewer than total;
                    // with a total of 45, pages of 20 give 20 and 40 (on), then 45 (off).
                    if (reportList.size != 0 && reportList.size < count) {
                        srl.setEnableLoadMore(true)
                    } else {
                        srl.setEnableLoadMore(false)
                    }
                } catch (e: Exception) {
                    // A parse error is only logged: records already added stay in the list, and
                    // setData still runs to stop the indicators.
                    e.printStackTrace()
                }
                setData()
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                // Load-more is turned off after a failure, so only a refresh can fetch again.
                srl.setEnableLoadMore(false)
                setData()
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                srl.setEnableLoadMore(false)
                setData()
            }
        })
    }

    //将msg注册到此页面
    @Subscribe
    fun onGetEventBus(info: String) {
        // Any string starting with "FJFDUpdate" triggers the same reset and reload as a pull
        // refresh.
        if (info.startsWith("FJFDUpdate")) { //刷新举报列表
            pageNum = 1
            reportList.clear()
            getReport()
        }
    }

    override fun onDestroy() {
        // Unregistering pairs with the register call in init, so no further events reach this
        // closed screen.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun getEmptyView(): View  {
        return layoutInflater.inflate(R.layout.layout_empty, rcvReport, false)
    }

    private fun getLoadingView(): View  {
        return layoutInflater.inflate(R.layout.layout_loading, rcvReport, false)
    }
}
