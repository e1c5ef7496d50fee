/*
 * Fetches one page of home news at a time and appends it to newsList, which Unione5Fragment also
 * clears on refresh. After each response it turns load-more on or off on the given layout, then
 * returns the whole accumulated list to the view.
 */
package com.evtevan.tradeunion.mvp.main.unione5

import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.News
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxFragment
import org.json.JSONObject

class Unione5Presenter(var fragment: RxFragment) : BasePresenter<IUnione5View>() {
    val newsList: MutableList<News> = mutableListOf()

    /**
     * 获取首页新闻列表
     */
    fun getHomeNews(pageNum: Int, refreshLayout: SmartRefreshLayout) {
        val requestParams = JSONObject()
        requestParams.put("pageNum", pageNum)
        // Pages hold 20 items.
        requestParams.put("pageSize", 20)
        requestParams.put("status", "0")
        OpickLoader.onHeadPost(fragment, RequestURL.homeNews, requestParams, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    // A missing "records" array throws, so nothing is added and load-more stays as
                    // it was.
                    val records = jsonObject.getJSONArray("records")
                    for (i in 0 until records.length()) {
                        val news = records.getJSONObject(i)
                        val info: News = OpickLoader.gson.fromJson(news.toString(), News::class.java)
                        newsList.add(info)
                    }
                    val pages = jsonObject.getInt("pages")
                    // Load-more stays on only while pages remain: with 3 pages, page 2 enables it
                    // and page 3 disables it.
                    refreshLayout.setEnableLoadMore(pages > pageNum)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setNews(newsList)
            }

            override fun onFail(baseBean: BaseBean) {
                // Turning load-more off after a failure stops repeated requests; a pull-to-refresh
                // starts again from page 1.
                refreshLayout.setEnableLoadMore(false)
                mView?.setNews(newsList)
            }

            override fun onException(error: Int, errorMeg: String) {
                refreshLayout.setEnableLoadMore(false)
                mView?.setNews(newsList)
            }
        })
    }
}
