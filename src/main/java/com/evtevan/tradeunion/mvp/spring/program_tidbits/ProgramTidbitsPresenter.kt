/*
 * Requests one page of videos, twenty per page, appends the accepted ones to a list kept across
 * calls, and reports the whole list to the view. The load-more switch on the passed RefreshLayout
 * is set from the server's page count on success and turned off on failure.
 */
package com.evtevan.tradeunion.mvp.spring.program_tidbits

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

class ProgramTidbitsPresenter : BasePresenter<IProgramTidbitsView> {

    constructor(activity: RxAppCompatActivity) {
        this.activity = activity
    }

    var activity: RxAppCompatActivity

    //视频列表
    val videoList = mutableListOf<Video>()

    /**
     * 精彩花絮
     */

    fun videoProgramTidbits(pageNum: Int, refreshLayout: RefreshLayout) {
        val params = JSONObject()
        params.put("pageNum", pageNum)
        params.put("pageSize", 20)

        OpickLoader.onHeadPost(activity, RequestURL.videoProgramTidbits, params,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        // Re-serializes the response data with Gson so it can be read as a
                        // JSONObject holding "records" and "pages".
                        val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))

                        val jsonArray = jsonObject.getJSONArray("records")
                        val length = jsonArray.length()
                        for (i in 0 until length) {
                            val video = OpickLoader.gson.fromJson(
                                jsonArray.getJSONObject(i).toString(),
                                Video::class.java
                            )
                            // Only records whose status equals "0" are kept; the others are
                            // dropped without affecting the page count.
                            if (video.status == "0") {
                                videoList.add(video)
                            }
                        }
                        val pages = jsonObject.getInt("pages")
                        // Load-more stays on only while pages remain, e.g. pages 3 with pageNum 3
                        // disables it.
                        refreshLayout.setEnableLoadMore(pages > pageNum)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Runs even when parsing threw, so the view always gets the list as
                    // accumulated so far and its refresh indicators are stopped; nothing happens
                    // if mView is null.
                    mView?.setData(videoList)
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    mView?.setData(videoList)
                    refreshLayout.setEnableLoadMore(false)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    mView?.setData(videoList)
                    refreshLayout.setEnableLoadMore(false)
                }
            })
    }
}
