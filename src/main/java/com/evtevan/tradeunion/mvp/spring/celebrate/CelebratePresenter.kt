/*
 * Fetches one page of program videos for a fixed category and collects them for the celebrate
 * screen. videoProgram posts pageNum, a page size of 20 and the category id. On success every
 * record is parsed into a Video, and only those with status "0" are appended to videoList, which
 * keeps its items across calls until the caller clears it. The whole list then goes to the view
 * through setData, and load-more on the passed RefreshLayout is switched on or off to match
 * whether more remain.
 */
package com.evtevan.tradeunion.mvp.spring.celebrate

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

class CelebratePresenter(var activity: RxAppCompatActivity) :
    BasePresenter<ICelebrateView>() {
    val videoList = mutableListOf<Video>()
    fun videoProgram(pageNum: Int, refreshLayout: RefreshLayout) {
        val params = JSONObject()
        params.put("pageNum", pageNum)
        params.put("pageSize", 20)
        params.put("programCategoryId", 2023)
        OpickLoader.onHeadPost(
            activity,
            RequestURL.videoProgram,
            params,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        // The response data is round-tripped through Gson into a JSONObject so
                        // that records and total can be read by key.
                        val data = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val ja = data.getJSONArray("records")
                        val length: Int = ja.length()
                        for (i in 0 until length) {
                            val anchorFM: Video = OpickLoader.gson.fromJson(
                                ja.getJSONObject(i).toString(),
                                Video::class.java
                            )
                            if (anchorFM.status == "0") {
                                videoList.add(anchorFM)
                            }
                        }
                        val total = data.getInt("total")
                        // Load-more stays on only while the list is non-empty, shorter than
                        // total and the last page came back full. With a total of 45, 20 items
                        // keep it on and 45 turn it off.
                        if (videoList.size == 0 || length < 20 || videoList.size >= total) {
                            refreshLayout.setEnableLoadMore(false)
                        } else {
                            refreshLayout.setEnableLoadMore(true)
                        }
                    } catch (e: Exception) {
                        // A parse failure is only logged; setData below still runs with whatever
                        // was appended before it.
                        e.printStackTrace()
                    }
                    mView?.setData(videoList)
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    // Failure still sends the current list, so the screen's refresh indicators
                    // finish, and then further loading is stopped.
                    mView?.setData(videoList)
                    refreshLayout.setEnableLoadMore(false)
                }

                override fun onException(error: Int, errorMeg: String) {
                    // Exceptions only show a toast and turn load-more off; setData is not called
                    // here.
                    SmartToast.emotion().error(errorMeg)
                    refreshLayout.setEnableLoadMore(false)
                }

            })
    }
}
