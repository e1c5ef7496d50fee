/*
 * Requests one page of the user's prize records and appends it to prizelList, which persists
 * across calls until the activity clears it. Every outcome, whether success, failure or exception,
 * passes the whole list to the view so its refresh indicators stop. Each outcome also decides
 * whether load-more stays enabled.
 */
package com.evtevan.tradeunion.mvp.mine.prize

import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Prize
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.evtevan.tradeunion.utils.app.MyConstant
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

class PrizePresenter(var activity: RxAppCompatActivity) : BasePresenter<IPrizeView>() {
    var prizelList : MutableList<Prize> = ArrayList()
    fun getPrize(status: Int, pageNum: Int, refreshLayout: RefreshLayout) {
        val params = JSONObject()
        params.put("pageNum", pageNum)
        params.put("pageSize", 20)
        params.put("userId", MyConstant.myInfo.id)
        // A status of 0 omits receive, so records of every status are requested.
        if (status>0) params.put("receive", status)
        OpickLoader.onHeadPost(
            activity,
            RequestURL.prizeRecord,
            params,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        // The data field is re-serialized with Gson and parsed as JSON, so records
                        // and pages can be read without a typed wrapper.
                        val data = JSONObject(OpickLoader.gson.toJson(baseBean.data))//data
                        val records = data.getJSONArray("records")
                        for (index in 0 until records.length()){
                            val prize = OpickLoader.gson.fromJson(
                                records.getJSONObject(index).toString(),
                                Prize::class.java
                            )
                            // Each page adds up to 20 records. After the loop, load-more stays
                            // enabled only while pages exceeds pageNum: with pages 3, it stays on
                            // after page 2 and turns off after page 3.
                            prizelList.add(prize)
                        }
                        //刷新是否能加载更多
                        refreshLayout.setEnableLoadMore(data.getInt("pages") > pageNum)
                    }catch (e: Exception){
                        // A parse error skips the load-more update and keeps any records already
                        // appended. The list is still reported below.
                        e.printStackTrace()
                    }
                    mView?.setData(prizelList)
                }
                override fun onFail(baseBean: BaseBean) {
                    // A failure shows whatever was loaded before and stops further paging.
                    mView?.setData(prizelList)
                    refreshLayout.setEnableLoadMore(false)
                }
                override fun onException(error: Int, errorMeg: String) {
                    mView?.setData(prizelList)
                    refreshLayout.setEnableLoadMore(false)
                }
            })
    }
}
