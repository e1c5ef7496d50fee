/*
 * Fetches one page of sports programs with a page size of 20 and status "0", then appends the
 * parsed records to orderList. The presenter owns orderList, and the activity clears it on
 * refresh. Success, failure and exception each end by handing the whole list to the view, so the
 * screen can stop its indicators.
 */
package com.evtevan.tradeunion.mvp.sports.sports_order

import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.SportsHome
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

class SportsOrderPresenter(var activity: RxAppCompatActivity) : BasePresenter<ISportsOrderView>(){
    val orderList = mutableListOf<SportsHome>()

    fun sportProgram(pageNum : Int, refreshLayout: SmartRefreshLayout){
        val params = JSONObject()
        params.put("pageNum",pageNum)
        params.put("pageSize",20)
        params.put("status","0")
        OpickLoader.onHeadPost(activity, RequestURL.sportProgram,params,object: DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The data payload is serialised back through Gson and read as JSON so that
                    // records and pages can be taken out by key.
                    val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val records = jsonObject.getJSONArray("records")
                    for (i in 0 .. records.length()-1){
                        val programRecord: SportsHome = OpickLoader.gson.fromJson(records.getJSONObject(i).toString(), SportsHome::class.java)
                        orderList.add(programRecord)
                    }

                    val pages = jsonObject.getInt("pages")
                    // Load-more stays enabled only while pages remain; for example, pages 3 with
                    // pageNum 3 disables it.
                    refreshLayout.setEnableLoadMore(pages > pageNum)
                }catch (e : Exception){
                    e.printStackTrace()
                }
                mView?.setData(orderList)
            }

            override fun onFail(baseBean: BaseBean) {
                // Load-more is switched off after a failure, so further pages are not requested.
                refreshLayout.setEnableLoadMore(false)
                mView?.setData(orderList)
            }

            override fun onException(error: Int, errorMeg: String) {
                refreshLayout.setEnableLoadMore(false)
                mView?.setData(orderList)
            }
        })
    }
}
