/*
 * Requests one page of 20 programs for a category id, parses the response records and keeps those
 * with status "0" in a list that grows across pages. Requesting page 1 clears the list first, so a
 * refresh replaces the list and later pages add to it. Every outcome ends in setData, and the view
 * then reads the list through getVideoList. Load-more on the refresh layout stays enabled only
 * while the server reports more pages than the one just loaded.
 */
package com.evtevan.tradeunion.mvp.spring5.archives

import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

class ArchivesPresenter(var activity: RxAppCompatActivity) : BasePresenter<IArchivesView>() {

    /**
     * Shared with the view through getVideoList; it is cleared only when page 1 is requested.
     */
    private val videoList = ArrayList<Video>()

    fun getVideoList(): List<Video> {
        return videoList
    }

    fun videoProgram(id: Int, pageNum: Int, refreshLayout: RefreshLayout) {
        // If the request fails, or parsing throws before "pages" is read, the view receives this
        // default of true.
        var hasMore = true
        if (pageNum == 1) {
            // The list is cleared when the request is sent, not when the response arrives.
            videoList.clear()
        }
        val dataObject = JSONObject()
        dataObject.put("pageNum", pageNum)
        dataObject.put("pageSize", 20)
        dataObject.put("programCategoryId", id)
        OpickLoader.onHeadPost(activity,
            RequestURL.videoProgram, dataObject, object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        // Gson turns the response data back into JSON so "records" and "pages" can
                        // be read by key.
                        val obj = JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                        val records = obj.getJSONArray("records")
                        for (i in 0 until records.length()) {
                            val program = OpickLoader.getGson().fromJson(
                                records.getJSONObject(i).toString(),
                                Video::class.java
                            )
                            // Only records with status "0" are kept, so a page can add fewer than
                            // 20 items.
                            if (program.status == "0") {
                                videoList.add(program)
                            }
                        }

                        // For example, with pages 3, loading page 2 gives true and loading page 3
                        // gives false.
                        hasMore = obj.getInt("pages") > pageNum
                        refreshLayout.setEnableLoadMore(hasMore)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // This call sits outside the try block, so the view still stops its spinners
                    // when parsing throws.
                    mView?.setData(hasMore)
                }

                override fun onFail(baseBean: BaseBean) {
                    mView?.setData(hasMore)
                }

                override fun onException(error: Int, errorMeg: String) {
                    mView?.setData(hasMore)
                }
            })
    }
}
