/*
 * Loads one page of activity updates, twenty per request, and adds them to dynamicList for the
 * view. Page 1 clears the list before the request is sent and later pages append. Success, failure
 * and exception all end in setData, so the view stops its indicators.
 */
package com.evtevan.tradeunion.mvp.spring5.dynamics

import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Spring5Dynamic
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

class DynamicsPresenter(var activity: RxAppCompatActivity) : BasePresenter<IDynamicsView>() {
    val dynamicList : MutableList<Spring5Dynamic> = ArrayList()
    fun newYearActivityDynamic(pageNum : Int,refreshLayout: RefreshLayout) {
        // The list is cleared before the request is sent, so a failed page-1 reload leaves it
        // empty.
        if (pageNum == 1) dynamicList.clear()
        var json = JSONObject().apply {
            put("pageNum",pageNum)
            put("pageSize",20)
        }
        OpickLoader.onHeadPost(activity, RequestURL.newYearActivityDynamic,json,object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val object1 =JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val data = object1.getJSONArray("records")
                    for (i in 0 until  data.length()){
                        val obj = data.getJSONObject(i)
                        dynamicList.add(OpickLoader.gson.fromJson(obj.toString(), Spring5Dynamic::class.java))
                    }
                    val total = object1.getInt("pages")
                    // Load-more stays enabled only while pages is greater than pageNum; for
                    // example, 4 pages at page 4 disables it.
                    refreshLayout.setEnableLoadMore(total > pageNum)
                }catch (e: Exception){
                    // If the response is malformed, items parsed before the error stay in the list
                    // and setData still follows.
                    e.printStackTrace()
                }
                getMView()?.setData()
            }

            override fun onFail(baseBean: BaseBean) {
                getMView()?.setData()
            }

            override fun onException(error: Int, errorMeg: String) {
                getMView()?.setData()
            }
        })
    }
}
