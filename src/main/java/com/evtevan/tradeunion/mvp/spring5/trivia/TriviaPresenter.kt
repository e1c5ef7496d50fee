/*
 * Fetches video tips 20 per page and accumulates them in videoList, which the activity reads
 * inside setData. Page 1 clears the list first, so a refresh starts over. On success, only records
 * with status "0" are kept, and load-more is enabled or disabled by comparing the server's page
 * count with the requested page. Success, failure and exception all end with setData, so the
 * refresh indicators always stop.
 */
package com.evtevan.tradeunion.mvp.spring5.trivia

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONArray
import org.json.JSONObject

class TriviaPresenter(activity: RxAppCompatActivity) :
    BasePresenter<ITriviaView>() {
    var activity = activity
    val videoList: MutableList<Video> = ArrayList()

    /**
     * 视频小贴士（分页）
     */
    fun videoProgramTidbits(pageNum: Int, refreshLayout: RefreshLayout) {
        if (pageNum == 1) {
            // The list is cleared when the request is sent, not when the reply arrives.
            videoList.clear()
        }
        // hasMore stays true if parsing throws or the request fails, so no end footer is shown in
        // those cases.
        var hasMore = true
        val params = JSONObject()
        params.put("pageNum", pageNum)
        params.put("pageSize", 20)
        OpickLoader.onHeadPost(
            activity,
            RequestURL.videoProgramTidbits,
            params,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        val `object` =
                            JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val array: JSONArray = `object`.getJSONArray("records")
                        for (i in 0 until array.length()) {
                            val video = OpickLoader.gson.fromJson<Video>(
                                array.getJSONObject(i).toString(),
                                Video::class.java
                            )
                            if (video.status == "0") {
                                videoList.add(video)
                            }
                        }
                        // For example, pages=3 with pageNum=2 gives true, and pageNum=3 gives
                        // false.
                        hasMore = `object`.getInt("pages") > pageNum
                        refreshLayout.setEnableLoadMore(hasMore)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // This call sits outside the try, so the view is updated even when parsing
                    // fails.
                    mView?.setData(hasMore)
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    mView?.setData(hasMore)
                    // Load-more is turned off after a failure, while refresh stays available.
                    refreshLayout.setEnableLoadMore(false)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    mView?.setData(hasMore)
                    refreshLayout.setEnableLoadMore(false)

                }
            })
    }

}
