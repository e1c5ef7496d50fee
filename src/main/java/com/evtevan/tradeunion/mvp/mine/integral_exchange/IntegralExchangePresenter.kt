/*
 * Fetches one page of integral records per call and appends them to a list that it keeps across
 * calls. Each request is posted through OpickLoader with pageNum and a fixed page size of 20,
 * bound to the given activity. Success, failure and exception all end by handing the whole
 * accumulated list to the attached view, so the screen's refresh indicators always stop. Only a
 * success can leave load more enabled.
 */
package com.evtevan.tradeunion.mvp.mine.integral_exchange

import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Integral
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

class IntegralExchangePresenter(activity: RxAppCompatActivity) : BasePresenter<IIntegralExchangeView>() {


    var activity: RxAppCompatActivity = activity


    /**
     * Shared with the activity, which clears it on refresh. Each successful page is appended to it
     * and never replaces it.
     */
    var integralList: MutableList<Integral> = mutableListOf()

    /**
     * 获取积分列表详情
     */
    fun integralDetail(pageNum: Int, refreshLayout: RefreshLayout) {
        val params = JSONObject()
        params.put("pageNum", pageNum)
        params.put("pageSize", 20)

        OpickLoader.onHeadPost(activity, RequestURL.integralDetail, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // data is serialized back through Gson and then parsed as JSON so that its
                    // records array and pages count can be read.
                    val integralO1 = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val records = integralO1.getJSONArray("records")

                    for (j in 0 until records.length()) {
                        val integral = OpickLoader.gson.fromJson(records.getJSONObject(j).toString(), Integral::class.java)
                        integralList.add(integral)
                    }

                    // 还有后续页时才允许加载更多
                    val pages = integralO1.getInt("pages")
                    // For example, with pages 3, pageNum 2 keeps load more on and pageNum 3 turns
                    // it off.
                    refreshLayout.setEnableLoadMore(pages > pageNum)
                } catch (e: Exception) {
                    // Parse errors are only logged. Records appended before the error stay in the
                    // list, setData still runs, and load more keeps its previous state.
                    e.printStackTrace()
                }

                mView?.setData(integralList)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setData(integralList)
                // After a failure, paging stops and the list is shown as it was before the
                // request.
                refreshLayout.setEnableLoadMore(false)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setData(integralList)
                // An exception is handled the same way as a failure.
                refreshLayout.setEnableLoadMore(false)
            }
        })
    }

}
