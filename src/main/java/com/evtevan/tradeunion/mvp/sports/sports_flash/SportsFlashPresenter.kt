/*
 * Loads one page of competition flash news and appends it to a list kept across pages. Each call
 * posts pageNum, a fixed page size of 20 and a status, then parses records from the response and
 * sets load-more on the given layout. Every outcome ends by passing the whole list to the view.
 */
package com.evtevan.tradeunion.mvp.sports.sports_flash

import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.SportsHome
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

class SportsFlashPresenter(var activity: RxAppCompatActivity) : BasePresenter<ISportsFlashView>() {
    /**
     * Holds every page loaded so far; only the view's refresh handler clears it.
     */
    val flashList:MutableList<SportsHome> = ArrayList()

    /**  获赛事快讯数据 */
    fun competitionFlashPage(pageNum:Int,refreshLayout: SmartRefreshLayout){
        val jsonExtra = JSONObject()
        jsonExtra.put("pageNum", pageNum)
        jsonExtra.put("pageSize", 20)
        jsonExtra.put("status", "0")
        OpickLoader.onHeadPost(activity, RequestURL.competitionFlashPage, jsonExtra, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The data is serialized back to JSON with gson so org.json can read records
                    // and pages from it.
                    val itemJson = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val recordArr = itemJson.getJSONArray("records")
                    for (i in 0 until recordArr.length()) {
                        val item = recordArr.getJSONObject(i)
                        val sportsHome = OpickLoader.gson.fromJson<SportsHome>(item.toString(), SportsHome::class.java)
                        flashList.add(sportsHome)
                    }
                    // Load-more stays on only while pages remain: with pages 3, pageNum 2 keeps it
                    // on and pageNum 3 turns it off.
                    refreshLayout.setEnableLoadMore(itemJson.getInt("pages") > pageNum)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // This runs even after a parse error, so the view still gets whatever was
                // appended.
                mView?.setData(flashList)
            }

            override fun onFail(baseBean: BaseBean) {
                // Paging is turned off on failure, yet the list is still sent so the view stops
                // its animations.
                refreshLayout.setEnableLoadMore(false)
                mView?.setData(flashList)
            }

            override fun onException(error: Int, errorMeg: String) {
                refreshLayout.setEnableLoadMore(false)
                mView?.setData(flashList)
            }
        })
    }
}
