/*
 * Fetches one page of twenty videos for a fixed category and appends only those with status "0" to
 * videoList. The view reads videoList directly after setData. Requesting page 1 empties the list
 * first, so a refresh replaces the contents while later pages append.
 */
package com.evtevan.tradeunion.mvp.spring5.program

import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

class ProgramPresenter(var activity: RxAppCompatActivity) : BasePresenter<IProgramView>() {

    val videoList: MutableList<Video> = mutableListOf()

    fun videoProgram(pageNum:Int,refreshLayout:RefreshLayout) {

        // shared by all callbacks of this request
        var hasMore = true

        if(pageNum==1){
            videoList.clear()
        }
        val params =JSONObject()
        params.put("pageNum",pageNum)
        params.put("pageSize",20)
        params.put("programCategoryId",2025)

        OpickLoader.onHeadPost(activity, RequestURL.videoProgram, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {

                try {
                    // The response data is turned back into JSON through Gson so its records array
                    // and pages count can be read.
                    val result = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val array = result.getJSONArray("records")
                    for (i in 0 until array.length()) {
                        var video = OpickLoader.gson.fromJson(array.getJSONObject(i).toString(), Video::class.java)
                        if(video.status=="0"){
                            videoList.add(video)
                        }
                    }

                    // For example, pages 3 with pageNum 3 gives false and disables load-more. A
                    // parse error skips this step and leaves hasMore true.
                    hasMore= result.getInt("pages")>pageNum
                    refreshLayout.setEnableLoadMore(hasMore)

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                mView?.setData(hasMore)


            }

            // Failures report hasMore as true, so load-more stays enabled and no end footer is
            // shown.
            override fun onFail(baseBean: BaseBean) {
                mView?.setData(hasMore)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setData(hasMore)
            }

        })
    }



}
