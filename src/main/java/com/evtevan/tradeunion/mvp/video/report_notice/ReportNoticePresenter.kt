/*
 * Fetches report notices 20 per page and feeds them to the view. Every call appends the parsed
 * records to reportList, which the activity clears before a refresh, then passes the whole list to
 * setData. The response's page count decides whether load-more stays enabled, and failures switch
 * it off.
 */
package com.evtevan.tradeunion.mvp.video.report_notice

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.ReportNotice
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

class ReportNoticePresenter(var activity: RxAppCompatActivity) : BasePresenter<IReportNoticeView>() {
    /**
     * Grows across calls; only the activity's refresh clears it, so it holds every page loaded
     * since then.
     */
    val reportList = mutableListOf<ReportNotice>()

    /**
     * 分页获取举报列表，并按总页数开关加载更多
     */
    fun videoAccusationList(pageNum: Int, refreshLayout: SmartRefreshLayout) {
        val obj = JSONObject()
        obj.put("pageNum", pageNum)
        obj.put("pageSize", 20)
        OpickLoader.onHeadPost(activity, RequestURL.videoAccusationList, obj, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // data is re-serialised with gson so it can be read as a JSONObject with
                    // records and pages fields.
                    val responseObj = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArray = responseObj.getJSONArray("records")
                    for (i in 0 until jsonArray.length()) {
                        val obj = jsonArray.getJSONObject(i)
                        reportList.add(OpickLoader.gson.fromJson(obj.toString(), ReportNotice::class.java))
                    }

                    val pages = responseObj.getInt("pages")
                    // Example: with pages 3, pageNum 1 and 2 keep load-more on, while pageNum 3
                    // turns it off.
                    refreshLayout.setEnableLoadMore(pages > pageNum)

                } catch (e: Exception) {
                    // A parse error leaves any records added before it in place and skips the
                    // load-more update, but setData still runs below.
                    e.printStackTrace()
                }

                mView?.setData(reportList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                // Load-more is turned off after a failure; setData below still stops both spinners
                // and shows what was already loaded.
                refreshLayout.setEnableLoadMore(false)
                mView?.setData(reportList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                // Same handling as onFail, with the exception's message shown instead of the
                // response message.
                refreshLayout.setEnableLoadMore(false)
                mView?.setData(reportList)
            }
        })
    }

}
