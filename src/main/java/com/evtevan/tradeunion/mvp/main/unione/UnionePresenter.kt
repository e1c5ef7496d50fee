/*
 * Loads the home tab's column tree, one column's banner and the news groups of a column by posting
 * JSON through OpickLoader, then hands the parsed lists to the attached IUnioneView. Each request
 * builds a JSONObject of parameters and posts it with the fragment. In onSuccess it turns
 * baseBean.data back into JSON text with Gson and maps each element to a bean. Results go into the
 * three list fields the presenter owns, and the same list instance is passed to the view every
 * time. Every outcome, including failure and exception, ends in the matching view callback, so the
 * view always gets a list to show.
 */
package com.evtevan.tradeunion.mvp.main.unione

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
import com.trello.rxlifecycle2.components.support.RxFragment
import org.json.JSONArray
import org.json.JSONObject

class UnionePresenter(var fragment: RxFragment) : BasePresenter<IUnioneView>() {
    /**
     * Filled by newsColumnTree; that method never clears it, so a second call appends to the
     * columns already held.
     */
    val newsColumnList: MutableList<NewsColumn> = mutableListOf()
    val newsGroupList: MutableList<NewsGroup> = mutableListOf()
    /**
     * Holds at most one banner, because queryByColumnId clears it before each request.
     */
    val bannerList: MutableList<BannerData> = mutableListOf()


    /**
     * 新闻栏目
     */
    fun newsColumnTree() {
        // Both flags are sent as the string "0", not as numbers.
        val requestParams = JSONObject()
        requestParams.put("homeStatus", "0")
        requestParams.put("type", "0")
        OpickLoader.onHeadPost(fragment, RequestURL.newsColumnTree, requestParams, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // Gson already parsed data into generic objects, so it is serialised again to
                    // read it as a JSONArray.
                    val jsonArray = JSONArray(OpickLoader.gson.toJson(baseBean.data))
                    for (i in 0 until jsonArray.length()) {
                        val newsColumnObj = jsonArray.getJSONObject(i)
                        val newsColumn: NewsColumn = OpickLoader.gson.fromJson(newsColumnObj.toString(), NewsColumn::class.java)
                        // getJSONArray throws if "children" is missing, which skips that column
                        // and all later ones, but keeps those already added.
                        val childrenList = newsColumnObj.getJSONArray("children")
                        for (j in 0 until childrenList.length()) {
                            val childrenColumn: NewsColumn = OpickLoader.gson.fromJson(childrenList.getJSONObject(j).toString(), NewsColumn::class.java)
                            newsColumn.childrenList.add(childrenColumn)
                        }
                        newsColumnList.add(newsColumn)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Runs after the catch, so a parse error still delivers the columns parsed before
                // it.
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

    fun queryByColumnId(columnId: Long) {
        // Cleared before the request so an old column's banner is not shown for the new one.
        bannerList.clear()
        val requestParams = JSONObject()
        requestParams.put("columnId", columnId)
        OpickLoader.onHeadPost(fragment, RequestURL.queryByColumnId, requestParams, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    // A data object without "id" adds nothing, and the view then gets an empty
                    // list.
                    if (jsonObject.has("id")) {
                        val bannerData: BannerData = OpickLoader.gson.fromJson(jsonObject.toString(), BannerData::class.java)
                        bannerList.add(bannerData)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setBannerDate(bannerList)
            }

            // No toast on failure here, unlike the other two requests.
            override fun onFail(baseBean: BaseBean) {
                mView?.setBannerDate(bannerList)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setBannerDate(bannerList)
            }

        })
    }

    /**
     * 返回所有栏目数据
     */
    fun newsByFirstColumn(columnId: Long) {
        // Cleared before each request, so the view only ever gets groups for the latest columnId.
        newsGroupList.clear()
        val requestParams = JSONObject()
        requestParams.put("columnId", columnId)
        OpickLoader.onHeadPost(fragment, RequestURL.newsByFirstColumn, requestParams, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jsonArray = JSONArray(OpickLoader.gson.toJson(baseBean.data))
                    for (i in 0 until jsonArray.length()) {
                        val newsGroupObj = jsonArray.getJSONObject(i)
                        val newsGroup: NewsGroup = OpickLoader.gson.fromJson(newsGroupObj.toString(), NewsGroup::class.java)
                        // Each group's "list" array is parsed by hand into newsGroup.newsList,
                        // because the nested News items are not taken from the group's own Gson
                        // result.
                        val newsList = newsGroupObj.getJSONArray("list")
                        for (j in 0 until newsList.length()) {
                            val childrenColumn: News = OpickLoader.gson.fromJson(newsList.getJSONObject(j).toString(), News::class.java)
                            newsGroup.newsList.add(childrenColumn)
                        }
                        newsGroupList.add(newsGroup)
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
