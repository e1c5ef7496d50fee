/*
 * Loads three things through POST requests: the news column tree, the banner for one column, and
 * the news groups under a first-level column. It rebuilds the nested server data into beans. Each
 * result is kept in a list held by the presenter. The view receives that same list on success,
 * failure and exception, so every request produces exactly one view callback while a view is
 * attached.
 */
package com.evtevan.tradeunion.mvp.unione.news_column

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.BannerData
import com.evtevan.tradeunion.bean.News
import com.evtevan.tradeunion.bean.NewsColumn
import com.evtevan.tradeunion.bean.NewsGroup
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONArray
import org.json.JSONObject

/**
 * Requests are issued against the given activity. The three lists below belong to the presenter
 * and are passed to the view as the same objects, so later changes to them show up in any list the
 * view holds.
 */
class NewsColumnPresenter(var activity: RxAppCompatActivity) : BasePresenter<INewsColumnView>() {

    //栏目父列表
    val newsColumnList = mutableListOf<NewsColumn>()

    //栏目新闻列表
    val newsGroupList = mutableListOf<NewsGroup>()

    //栏目banner列表
    val bannerList = mutableListOf<BannerData>()

    //获取栏目树形结构
    fun newsColumnTree(){
        val jsonObject = JSONObject()
        jsonObject.put("type", "0")
        OpickLoader.onHeadPost(activity, RequestURL.newsColumnTree, jsonObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The response data is turned back into JSON with gson and parsed as a
                    // JSONArray, so each parent's raw "children" array can be walked by hand.
                    val jsonArray = JSONArray(OpickLoader.gson.toJson(baseBean.data))
                    for (i in 0 until jsonArray.length()) {
                        val parentObj = jsonArray.getJSONObject(i)
                        val parentColumn = OpickLoader.gson.fromJson(parentObj.toString(), NewsColumn::class.java)
                        // getJSONArray throws if a parent has no "children" key. The catch then
                        // leaves that parent and every later parent out of the list.
                        val childrenArray = parentObj.getJSONArray("children")
                        for (j in 0 until childrenArray.length()){
                            val childObj = childrenArray.getJSONObject(j)
                            val childColumn = OpickLoader.gson.fromJson(childObj.toString(), NewsColumn::class.java)
                            parentColumn.childrenList.add(childColumn)
                        }
                        newsColumnList.add(parentColumn)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // This runs even after a parse failure, so the view gets whatever parents were
                // added before the exception, which may be none.
                mView?.onNewsColumn(newsColumnList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                mView?.onNewsColumn(newsColumnList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                mView?.onNewsColumn(newsColumnList)
            }
        })
    }

    //根据栏目id查询对应的banner
    fun queryByColumnId(columnId: Long){
        // The list is cleared first so a banner from an earlier column never shows under this one.
        bannerList.clear()
        val jsonObject = JSONObject()
        jsonObject.put("columnId", columnId)
        OpickLoader.onHeadPost(activity, RequestURL.queryByColumnId, jsonObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    // The data is a single object, so at most one banner is listed. A response
                    // without an "id" leaves the list empty.
                    if (jsonObject.has("id")){
                        val bannerData = OpickLoader.gson.fromJson(jsonObject.toString(), BannerData::class.java)
                        bannerList.add(bannerData)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                mView?.setBannerDate(bannerList)
            }

            // Unlike the other requests, failures here show no toast; the view just gets the
            // emptied list.
            override fun onFail(baseBean: BaseBean) {
                mView?.setBannerDate(bannerList)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setBannerDate(bannerList)
            }
        })
    }

    //根据一级栏目id获取新闻
    fun newsByFirstColumn(columnId: Long){
        newsGroupList.clear()
        val jsonObject = JSONObject()
        jsonObject.put("columnId", columnId)
        OpickLoader.onHeadPost(activity, RequestURL.newsByFirstColumn, jsonObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jsonArray = JSONArray(OpickLoader.gson.toJson(baseBean.data))
                    for (i in 0 until jsonArray.length()) {
                        val parentObj = jsonArray.getJSONObject(i)
                        val parentColumn = OpickLoader.gson.fromJson(parentObj.toString(), NewsGroup::class.java)
                        // Each group's "list" array holds News items. For example, two groups of
                        // three items give a newsGroupList of size 2, each with three newsList
                        // entries.
                        val childrenArray = parentObj.getJSONArray("list")
                        for (j in 0 until childrenArray.length()){
                            val childObj = childrenArray.getJSONObject(j)
                            val childColumn = OpickLoader.gson.fromJson(childObj.toString(), News::class.java)
                            parentColumn.newsList.add(childColumn)
                        }
                        newsGroupList.add(parentColumn)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.onNewsGroup(newsGroupList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                mView?.onNewsGroup(newsGroupList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                mView?.onNewsGroup(newsGroupList)
            }
        })
    }



}
