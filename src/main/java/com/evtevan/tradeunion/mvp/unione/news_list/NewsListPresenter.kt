/*
 * Feeds a news list screen with three independent requests: a banner for a column, the first page
 * of a channel's notices, and paged news for a column. Each result is parsed into a list held by
 * the presenter, and that same list instance is passed to INewsListView on success, failure and
 * exception alike. As a result, the view always gets a callback. newsPage also switches load-more
 * on the supplied SmartRefreshLayout by comparing the number of items held against the server's
 * total.
 */
package com.evtevan.tradeunion.mvp.unione.news_list

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.BannerData
import com.evtevan.tradeunion.bean.MyNotice
import com.evtevan.tradeunion.bean.News
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

class NewsListPresenter(var activity: RxAppCompatActivity) : BasePresenter<INewsListView>() {

    /**
     * Accumulates every news page fetched; nothing in this class clears it, so its size is the
     * count loaded so far.
     */
    @get:JvmName("newsList") val newsList: MutableList<News> = arrayListOf()
    fun getNewsList() = newsList
    val bannerList: MutableList<BannerData> = arrayListOf()
    /**
     * Grows with each channelNotice call, because records are appended and never removed here.
     */
    var noticeList: MutableList<MyNotice> = arrayListOf()

    fun queryByColumnId(columnId: Long){
        // Cleared first so the view receives at most the single banner from this response.
        bannerList.clear()
        val obj = JSONObject()
        obj.put("columnId", columnId)
        OpickLoader.onHeadPost(activity, RequestURL.queryByColumnId, obj, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val objJson = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    // A data object without an id means no banner, and the empty list is still
                    // sent to the view.
                    if (objJson.has("id")) {
                        val data = OpickLoader.gson.fromJson(objJson.toString(), BannerData::class.java)
                        bannerList.add(data)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Placed outside the try, so the view is updated even when parsing throws.
                mView?.setBannerDate(bannerList)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setBannerDate(bannerList)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setBannerDate(bannerList)
            }

        })
    }

    fun channelNotice(channelId: Long){
        val obj = JSONObject()
        obj.put("channelId", channelId)
        // Always requests the first 20 notices; nothing here asks for later pages.
        obj.put("pageNum", 1)
        obj.put("pageSize", 20)
        OpickLoader.onHeadPost(activity, RequestURL.channelNotice, obj, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val objJson = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val array = objJson.getJSONArray("records")
                    for (i in 0 until array.length()){
                        val notice = OpickLoader.gson.fromJson(array.getJSONObject(i).toString(), MyNotice::class.java)
                        noticeList.add(notice)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setNotice(noticeList)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setNotice(noticeList)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setNotice(noticeList)
            }

        })
    }

    /**
     * parentId is sent as columnId, and status is fixed to the string 0.
     */
    fun newsPage(pageNum: Int, parentId: Long, refreshLayout: SmartRefreshLayout){
        val obj = JSONObject()
        obj.put("pageNum", pageNum)
        obj.put("pageSize", 20)
        obj.put("columnId", parentId)
        obj.put("status", "0")
        OpickLoader.onHeadPost(activity, RequestURL.newsPage, obj, object : DefaultObserver(){
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val objJson = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val array = objJson.getJSONArray("records")
                    for (i in 0 until array.length()){
                        val news = OpickLoader.gson.fromJson(array.getJSONObject(i).toString(), News::class.java)
                        newsList.add(news)
                    }
                    // For example, with total 45, pages 1 and 2 bring the list to 20 and then 40,
                    // so load-more stays on; page 3 reaches 45 and turns it off. An empty list
                    // turns it off whatever total says. If total is missing, getInt throws, the
                    // toggle is skipped and the view still gets the list.
                    val total = objJson.getInt("total")
                    if (newsList.size == 0 || newsList.size >= total){
                        refreshLayout.setEnableLoadMore(false)
                    } else {
                        refreshLayout.setEnableLoadMore(true)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setData(newsList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                // Load-more is disabled on failure so no further page is requested, while the view
                // still receives the items already held.
                refreshLayout.setEnableLoadMore(false)
                mView?.setData(newsList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                refreshLayout.setEnableLoadMore(false)
                mView?.setData(newsList)
            }

        })
    }


}
