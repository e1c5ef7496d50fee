/*
 * Requests one page of home news and appends the parsed items to a list that lasts as long as the
 * presenter. It then hands that whole list to the view. From the response it decides whether
 * load-more stays enabled.
 */
package com.evtevan.tradeunion.mvp.home.news

import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.News
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

class HomeNewsPresenter(activity: RxAppCompatActivity) : BasePresenter<IHomeNewsView>() {
    var activity: RxAppCompatActivity = activity
    val newsList = mutableListOf<News>()

    fun getHomeNews(pageNum: Int, refreshLayout: SmartRefreshLayout) {
        val params = JSONObject()
        params.put("pageNum", pageNum)
        params.put("pageSize", 20)
        params.put("status", "0")
        OpickLoader.onHeadPost(activity, RequestURL.homeNews, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // Gson turns data back into JSON text so that records and pages can be read
                    // with org.json.
                    val dataObj = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val array = dataObj.getJSONArray("records")
                    for (i in 0 until array.length()) {
                        val news: News = OpickLoader.gson.fromJson(array.getJSONObject(i).toString(), News::class.java)
                        newsList.add(news)
                    }
                    val pages = dataObj.getInt("pages")
                    // For example, with 3 pages in total, page 2 keeps load-more on and page 3
                    // turns it off.
                    if (pages > pageNum) {
                        refreshLayout.setEnableLoadMore(true)
                    } else {
                        refreshLayout.setEnableLoadMore(false)
                    }
                } catch (e: Exception) {
                    // A parse error is only printed. The view still gets the items added before
                    // the error.
                    e.printStackTrace()
                }
                getMView()?.setNews(newsList)
            }

            // A failure still calls setNews, so the view ends its animations and keeps the list it
            // already had.
            override fun onFail(baseBean: BaseBean) {
                refreshLayout.setEnableLoadMore(false)
                getMView()?.setNews(newsList)
            }

            override fun onException(error: Int, errorMeg: String) {
                refreshLayout.setEnableLoadMore(false)
                getMView()?.setNews(newsList)
            }

        })
    }

}
