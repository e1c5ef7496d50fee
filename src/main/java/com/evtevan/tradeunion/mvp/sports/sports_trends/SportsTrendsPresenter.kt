/*
 * Fetches one page of dynamics and appends its records to sportsList, which keeps every page
 * loaded since the last clear. Every outcome, whether success, failure or exception, ends by
 * passing that whole list to the view.
 */
package com.evtevan.tradeunion.mvp.sports.sports_trends

import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.SportsHome
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

class SportsTrendsPresenter(var activity: RxAppCompatActivity) :
    BasePresenter<ISportsTrendsView>() {

    /**
     * refreshLayout is passed in so the response can switch paging on or off.
     */
    fun splendidDynamic(pageNum: Int, refreshLayout: SmartRefreshLayout) {
        val jsonObject = JSONObject()
        jsonObject.put("pageNum", pageNum)
        // Fixed page size of 20 records per request.
        jsonObject.put("pageSize", 20)
        jsonObject.put("status", "0")
        OpickLoader.onHeadPost(activity, RequestURL.splendidDynamic, jsonObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // Gson re-serialises the data, which is then parsed as a JSONObject so records
                    // and pages can be read by key.
                    val objData = JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                    val records = objData.getJSONArray("records")
                    val length = records.length()
                    // Records are appended in server order and nothing removes duplicates, so
                    // callers must clear the list before reloading page 1.
                    for (i in 0 until length) {
                        val sportsHome = OpickLoader.getGson().fromJson(records.getJSONObject(i).toString(), SportsHome::class.java)
                        sportsList.add(sportsHome)
                    }
                    // With pages = 3, a response for pageNum 2 keeps load-more on, and a response
                    // for pageNum 3 turns it off.
                    val pages = objData.getInt("pages")
                    // load more only while further pages remain
                    refreshLayout.setEnableLoadMore(pages > pageNum)
                } catch (e: Exception) {
                    // A malformed body is only logged, and records added before the error stay in
                    // the list.
                    e.printStackTrace()
                }
                // When mView is null, the list is kept but nothing is shown.
                mView?.setData(sportsList)
            }

            override fun onFail(baseBean: BaseBean) {
                // Paging stops after a failure, but the items already loaded are shown again.
                refreshLayout.setEnableLoadMore(false)
                mView?.setData(sportsList)
            }

            override fun onException(error: Int, errorMeg: String) {
                refreshLayout.setEnableLoadMore(false)
                mView?.setData(sportsList)
            }
        })
    }

    /**
     * Shared with the activity, which clears it on refresh.
     */
    val sportsList: MutableList<SportsHome> = ArrayList()

}
