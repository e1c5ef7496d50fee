/*
 * Loads points records one page at a time and keeps them in integralList, which grows across pages
 * until the activity clears it on refresh. Every outcome ends in setData with the whole list, so
 * the view always stops its refresh animations. Failures also switch off load-more.
 */
package com.evtevan.tradeunion.mvp.mine.integral_detail

import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Integral
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONArray
import org.json.JSONObject

class IntegralDetailPresenter(var activity: RxAppCompatActivity) : BasePresenter<IIntegralDetailView>() {

    var integralList = mutableListOf<Integral>()

    //积分详情
    fun integralDetail(pageNum: Int, refreshLayout: RefreshLayout) {
        val obj = JSONObject()
        obj.put("pageNum", pageNum)
        obj.put("pageSize", 20)
        OpickLoader.onHeadPost(activity, RequestURL.integralDetail, obj, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val obj = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    // Each element of records is parsed into an Integral and appended. If parsing
                    // fails partway, the records added before the error stay in the list.
                    val jsonArray: JSONArray = obj.getJSONArray("records")
                    for (i in 0 until jsonArray.length()) {
                        val data: Integral = OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), Integral::class.java)
                        integralList.add(data)
                    }
                    val pages: Int = obj.getInt("pages")
                    // Load-more stays on only while pages remain. For example, with pages = 3,
                    // requesting page 2 enables it and requesting page 3 disables it.
                    refreshLayout.setEnableLoadMore(pages > pageNum)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setData(integralList)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setData(integralList)
                refreshLayout.setEnableLoadMore(false)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setData(integralList)
                refreshLayout.setEnableLoadMore(false)
            }
        })
    }
}
