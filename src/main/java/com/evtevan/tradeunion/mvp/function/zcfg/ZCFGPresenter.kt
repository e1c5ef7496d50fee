/*
 * Sends the channel's network requests for the list screen and keeps the results the view reads.
 * newsPage appends each fetched page to newsList and passes the whole list to the view. business
 * fills the category list, which both builds the tabs and maps a tab index to a category id.
 * Callers own paging and must clear newsList before asking for page 1, because newsPage only
 * appends.
 */
package com.evtevan.tradeunion.mvp.function.zcfg

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.News
import com.evtevan.tradeunion.bean.VideoTitleList
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONArray
import org.json.JSONObject

class ZCFGPresenter(activity: RxAppCompatActivity) : BasePresenter<IZCFGView>() {
    var activity = activity
    /**
     * Holds every page loaded since the last clear, and the view's adapter is given this same
     * list.
     */
    val newsList: MutableList<News> = ArrayList()
    /**
     * Categories in tab order after the first tab, so index type - 1 gives the category for tab
     * type.
     */
    var business: MutableList<VideoTitleList> = ArrayList()

    fun columnVisits() {
        val params = JSONObject()
        params.put("columnType","visits_setting_legal_rules")
        // Reports a visit for this column. All three callbacks are empty, so the result is ignored
        // and nothing reaches the view.
        OpickLoader.onHeadPost(activity, RequestURL.columnVisits, params,object: DefaultObserver(){
            override fun onSuccess(baseBean: BaseBean) {
            }

            override fun onFail(baseBean: BaseBean) {
            }

            override fun onException(error: Int,errorMeg: String) {
            }
        })
    }

    fun newsPage(type :Int,pageNum: Int, refreshLayout: SmartRefreshLayout) {
        val params = JSONObject()
        params.put("pageNum", pageNum)
        // Page size is fixed at 20; whether load-more stays on depends on total, not on the page
        // length.
        params.put("pageSize",20)
        // Tab 0, or an index past the loaded categories, sends no categoryId and gets an
        // unfiltered list. For example, type 2 with three categories sends business[1].id.
        if (type > 0 && type-1 < business.size) {
            params.put("categoryId",business[type-1].id)
        }
        params.put("channelName","政策法规")
        OpickLoader.onHeadPost(activity, RequestURL.newsList, params,
                object : DefaultObserver() {
                    override fun onSuccess(baseBean: BaseBean) {
                        try {
                            // Converts data back to JSON through Gson so that records and total
                            // can be read with org.json.
                            val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                            val array: JSONArray = jsonObject.getJSONArray("records")
                            for (i in 0 until array.length()) {
                                val news: News = OpickLoader.gson.fromJson(array.getJSONObject(i).toString(), News::class.java)
                                newsList.add(news)
                            }
                            val total = jsonObject.getInt("total")
                            // Load-more stays on only while fewer than total items are held. With
                            // total 45, page 1 (20 items) and page 2 (40) keep it on, and page 3
                            // (45) turns it off. An empty result also turns it off.
                            if (newsList.size == 0 || newsList.size >= total) {
                                refreshLayout.setEnableLoadMore(false)
                            } else {
                                refreshLayout.setEnableLoadMore(true)
                            }

                        } catch (e: Exception) {
                            // A malformed reply is only logged. setData still runs below, so the
                            // view stops refreshing and shows whatever was added.
                            e.printStackTrace()
                        }
                        mView?.setData(newsList)
                    }

                    override fun onFail(baseBean: BaseBean) {
                        // A failed request keeps the items already loaded, shows the message, and
                        // disables load-more so scrolling does not retry the failing page.
                        SmartToast.emotion().fail(baseBean.msg)
                        refreshLayout.setEnableLoadMore(false)
                        mView?.setData(newsList)
                    }

                    override fun onException(error: Int,errorMeg: String) {
                        SmartToast.emotion().error(errorMeg)
                        refreshLayout.setEnableLoadMore(false)
                        mView?.setData(newsList)
                    }
                })
    }

    fun business() {
        // Cleared before the request so that a repeat call does not append duplicates.
        business.clear()
        val params = JSONObject()
        params.put("channelName","政策法规")
        OpickLoader.onHeadPost(activity, RequestURL.newsCategoryList, params,
                object : DefaultObserver() {
                    override fun onSuccess(baseBean: BaseBean) {
                        try {
                            val jsonArray = JSONArray(OpickLoader.gson.toJson(baseBean.data))
                            for (i in 0 until jsonArray.length()) {
                                val titleList: VideoTitleList = OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), VideoTitleList::class.java)
                                business.add(titleList)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Runs even when parsing failed, so the first tab is still added along
                        // with whatever categories were parsed.
                        mView?.businessAll()
                    }

                    override fun onFail(baseBean: BaseBean) {
                        // businessAll is not called on failure, so no tabs are added, not even the
                        // first one.
                        SmartToast.emotion().fail(baseBean.msg)
                    }

                    override fun onException(error: Int,errorMeg: String) {
                        SmartToast.emotion().error(errorMeg)
                    }
                })
    }
}
