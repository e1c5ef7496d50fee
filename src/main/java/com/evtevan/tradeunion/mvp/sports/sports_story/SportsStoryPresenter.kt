/*
 * Asks for one page of sports stories and adds it to a list the view shares. Each call posts
 * pageNum, a page size of 20 and a status filter, reads the records array into SportsHome items,
 * and always ends by passing the whole storyList to the view, whether the request succeeded,
 * failed or threw.
 */
package com.evtevan.tradeunion.mvp.sports.sports_story

import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.SportsHome
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

class SportsStoryPresenter(var activity: RxAppCompatActivity) : BasePresenter<ISportsStoryView>() {
    /**
     * Grows across pages; only the activity's refresh clears it.
     */
    val storyList: MutableList<SportsHome> = ArrayList()
    fun sportsStoryPage(pageNum: Int, refreshLayout: SmartRefreshLayout) {
        val json = JSONObject()
        json.put("pageNum",pageNum)
        json.put("pageSize", 20)
        json.put("status", "0")
        OpickLoader.onHeadPost(activity, RequestURL.sportsStoryPage, json, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The data is turned back into JSON text through Gson so that records and
                    // pages can be read with org.json.
                    val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsNews = jsonObject.getJSONArray("records")
                    for (i in 0 until jsNews.length()) {
                        val story = OpickLoader.gson.fromJson(jsNews.getJSONObject(i).toString(), SportsHome::class.java)
                        storyList.add(story)
                    }
                    // Load more stays enabled only while further pages exist
                    val pages = jsonObject.getInt("pages")
                    refreshLayout.setEnableLoadMore(pages>pageNum)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setData(storyList)

            }

            override fun onFail(baseBean: BaseBean) {
                // On failure no more pages are offered, and the list gathered so far is still
                // shown.
                refreshLayout.setEnableLoadMore(false)
                mView?.setData(storyList)
            }

            override fun onException(error: Int, errorMeg: String) {
                refreshLayout.setEnableLoadMore(false)
                mView?.setData(storyList)
            }
        })
    }
}
