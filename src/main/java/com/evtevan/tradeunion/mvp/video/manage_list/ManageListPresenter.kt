/*
 * Loads paged video lists from two POST endpoints, 20 per page, and hands the accumulated result
 * to the attached IManageListView. Each method builds a JSON body and sends it with
 * OpickLoader.onHeadPost, tied to the activity. On success, it parses data.records into Video
 * objects, appends them to videoList, and uses data.pages to switch the SmartRefreshLayout's
 * load-more on or off. On failure or exception, it shows a toast, turns load-more off and still
 * pushes videoList to the view, so the view receives the list whatever the outcome.
 */
package com.evtevan.tradeunion.mvp.video.manage_list

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONArray
import org.json.JSONObject

class ManageListPresenter(var activity: RxAppCompatActivity) : BasePresenter<IManageListView>() {
    /**
     * Both requests share this list and append to it on each successful page; neither method
     * clears it, so entries added by earlier calls are passed to setData again.
     */
    val videoList = mutableListOf<Video>()

    /**
     * pageNum is sent as given and later compared with the returned page count; a videoType of 0
     * leaves that field out of the body.
     */
    fun userVideoManageList(season: Int, pageNum: Int, videoType: Int, refreshLayout: SmartRefreshLayout) {
        val requestBody = JSONObject().apply {
            put("pageNum", pageNum)
            put("pageSize", 20)
            // Maps the season index to the number sent: season 1 sends 4, for example, and any
            // index outside 0 to 3 sends 1.
            val seasonNumber = when (season) {
                0 -> 5
                1 -> 4
                2 -> 3
                3 -> 2
                else -> 1
            }
            put("seasonNumber", seasonNumber)
            if (videoType != 0)
                put("videoType", videoType)
        }
        OpickLoader.onHeadPost(activity,
            RequestURL.userVideoManageList, requestBody,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    // A parse failure is only printed: records added before it stay in videoList,
                    // load-more keeps its previous state, and setData below still runs.
                    try {
                        val resultJson = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val jsonArray: JSONArray = resultJson.getJSONArray("records")
                        for (i in 0 until jsonArray.length()) {
                            val video = OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), Video::class.java)
                            videoList.add(video)
                        }
                        val total = resultJson.getInt("pages")
                        // Load-more stays on only while the page count exceeds the current page:
                        // with 3 pages, page 2 enables it and page 3 disables it.
                        refreshLayout.setEnableLoadMore(total > pageNum)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // mView is nullable, so nothing is pushed if no view is attached when the
                    // response arrives.
                    mView?.setData(videoList)
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    refreshLayout.setEnableLoadMore(false)
                    mView?.setData(videoList)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    refreshLayout.setEnableLoadMore(false)
                    mView?.setData(videoList)
                }
            })
    }

    /**
     * Follows the same flow as userVideoManageList against the examine endpoint, but sends no
     * video type.
     */
    fun videoNeedExamineList(season: Int, pageNum: Int, refreshLayout: SmartRefreshLayout) {
        val seasonNumber = when (season) {
            0 -> 5
            1 -> 4
            2 -> 3
            3 -> 2
            else -> 1
        }
        val requestBody = JSONObject().apply {
            put("pageNum", pageNum)
            put("pageSize", 20)
            put("seasonNumber", seasonNumber)
        }
        OpickLoader.onHeadPost(activity,
            RequestURL.videoNeedExamineList, requestBody,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        val resultJson = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val jsonArray: JSONArray = resultJson.getJSONArray("records")
                        for (i in 0 until jsonArray.length()) {
                            val video = OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), Video::class.java)
                            videoList.add(video)
                        }
                        val total = resultJson.getInt("pages")
                        refreshLayout.setEnableLoadMore(total > pageNum)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    mView?.setData(videoList)
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    refreshLayout.setEnableLoadMore(false)
                    mView?.setData(videoList)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    refreshLayout.setEnableLoadMore(false)
                    mView?.setData(videoList)
                }
            })
    }
}
