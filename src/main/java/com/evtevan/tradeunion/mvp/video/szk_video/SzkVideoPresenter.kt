/*
 * Fetches mask images and paged video lists through OpickLoader for SzkVideoAct and keeps both
 * results in lists the activity reads. videoMask fills videoMaskList. getVideo appends each page's
 * records to videoList and turns load-more on or off by comparing the running size with the
 * server's total. It then always passes the whole list to the view. Callers must clear videoList
 * themselves before requesting page 1 again, as the refresh listener does.
 */
package com.evtevan.tradeunion.mvp.video.szk_video

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.bean.VideoMask
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONArray
import org.json.JSONObject

class SzkVideoPresenter(var activity: RxAppCompatActivity) : BasePresenter<ISzkVideoView>(){

    /**
     * The adapter reads this directly on every bind; entries are only ever added.
     */
    val videoMaskList: MutableList<VideoMask> = ArrayList()
    /**
     * Accumulates all pages fetched so far; only the refresh listener in SzkVideoAct clears it.
     */
    val videoList: MutableList<Video> = ArrayList()

    fun videoMask() {
        val baseJson = JSONObject()
        baseJson.put("platform",  "APP")
        OpickLoader.onHeadPost(activity, RequestURL.videoMask, baseJson, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // data is re-serialised with Gson and parsed as a JSONArray so each element
                    // can be mapped to VideoMask; a non-array payload throws, is only logged, and
                    // keeps whatever was added before the failure.
                    val jsonArray = JSONArray(OpickLoader.gson.toJson(baseBean.data))
                    for (i in 0 until jsonArray.length()) {
                        val videoMask = OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), VideoMask::class.java)
                        videoMaskList.add(videoMask)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (videoList.isNotEmpty()) {
                    mView?.setData(videoList)
                }
            }

            // Failures leave videoMaskList empty, so rows simply show no overlay.
            override fun onFail(baseBean: BaseBean) {
            }

            override fun onException(error: Int, errorMeg: String) {
            }
        })
    }

    fun getVideo(pageNum: Int, id: String, refreshLayout: SmartRefreshLayout) {
        val baseJson = JSONObject()
        baseJson.put("pageNum", pageNum)
        baseJson.put("pageSize", 20)
        // Fixed query filters; only pageNum and the theme id vary between calls, and each page
        // holds up to 20 records.
        baseJson.put("seasonNumber", 5)
        baseJson.put("videoThemeType", "0")
        baseJson.put("videoQueryType", "4")
        val jsonArray = JSONArray()
        // The single theme id is wrapped in an array as videoThemeIds.
        jsonArray.put(id)
        baseJson.put("videoThemeIds", jsonArray)
        OpickLoader.onHeadPost(activity, RequestURL.videoList, baseJson, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jsonData = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonVideoList = jsonData.getJSONArray("records")
                    for (i in 0 until jsonVideoList.length()) {
                        val video = OpickLoader.gson.fromJson(jsonVideoList.getJSONObject(i).toString(), Video::class.java)
                        videoList.add(video)
                    }
                    val totalCount = jsonData.getInt("total")
                    // Load-more stays on while fewer than total are held; e.g. total 45 gives 20
                    // and 40 after two pages (enabled) and 45 after the third (disabled), and an
                    // empty list always disables it.
                    if (videoList.size != 0 && videoList.size < totalCount) {
                        refreshLayout.setEnableLoadMore(true)
                    } else {
                        refreshLayout.setEnableLoadMore(false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Called even after a parse error, so the view always stops refreshing and shows
                // what was collected.
                mView?.setData(videoList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                // On failure load-more is turned off and the unchanged list is re-sent so the
                // refresh animations end.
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
