/*
 * Loads video categories and paged video lists through authenticated POST requests and hands them
 * to the attached view. It also checks whether the user may publish before letting the view start
 * recording. Both lists are owned by the presenter and passed to the view by reference. In the two
 * loading methods, success, failure and exception all end by calling the view, so the screen is
 * updated even when a request goes wrong.
 */
package com.evtevan.tradeunion.mvp.main.video

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.bean.VideoType
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxFragment
import org.json.JSONObject

class VideoPresenter constructor(var fragment: RxFragment) :
    BasePresenter<IVideoView>() {

    /**
     * Holds videos from all pages loaded so far. Only getVideo adds to it and nothing here clears
     * it, so it must be cleared before page one is requested again or entries repeat.
     */
    @get:JvmName("videoList") val videoList: MutableList<Video> = ArrayList()
    fun getVideoList() = videoList
    @get:JvmName("categoryList") val categoryList: MutableList<VideoType> = ArrayList()
    fun getCategoryList() = categoryList
    fun getVideoType() {
        // Cleared first so a repeat call does not duplicate categories. If the request fails, the
        // view receives this emptied list.
        categoryList.clear()
        val jsonObject = JSONObject()
        jsonObject.put("pageNum", 1)
        // Page 1 with a page size of 9999 fetches every category in one response, so there is no
        // paging here.
        jsonObject.put("pageSize", 9999)
        OpickLoader.onHeadPost(
            fragment,
            RequestURL.videoType,
            jsonObject, object : DefaultObserver() {
                public override fun onSuccess(baseBean: BaseBean) {
                    try {
                        // The data is re-serialised with Gson and parsed as a JSONObject to reach
                        // its records array. Each record is then mapped back through Gson into a
                        // bean.
                        val result = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val records = result.getJSONArray("records")
                        for (i in 0 until records.length()) {
                            val type = OpickLoader.gson.fromJson(
                                records.getJSONObject(
                                    i
                                ).toString(), VideoType::class.java
                            )
                            categoryList.add(type)
                        }
                    } catch (e: Exception) {
                        // A bad record ends the loop, but categories already added stay in the
                        // list.
                        e.printStackTrace()
                    }
                    mView?.setCategory(categoryList)
                }

                public override fun onFail(baseBean: BaseBean) {
                    mView?.setCategory(categoryList)
                }

                public override fun onException(error: Int, errorMeg: String) {
                    mView?.setCategory(categoryList)
                }
            })
    }

    fun getVideo(
        videoType: Int,
        categoryId: Int,
        pageNum: Int,
        refreshLayout: SmartRefreshLayout
    ) {
        val jsonObject = JSONObject()
        jsonObject.put("pageNum", pageNum)
        jsonObject.put("pageSize", 20)
        // maps the local video type to the server's query type
        when (videoType) {
            // Local types 1 and 2 swap values, and so do 3 and 4. For example, local 1 is sent as
            // "2". Any other videoType sends no query type.
            0 -> jsonObject.put("videoQueryType", "0")
            1 -> jsonObject.put("videoQueryType", "2")
            2 -> jsonObject.put("videoQueryType", "1")
            3 -> jsonObject.put("videoQueryType", "4")
            4 -> jsonObject.put("videoQueryType", "3")
        }
        // Only local type 2, which is sent as query type "1", is filtered by category.
        if (videoType == 2) jsonObject.put("videoCategoryId", categoryId)
        OpickLoader.onHeadPost(
            fragment,
            RequestURL.videoList,
            jsonObject, object : DefaultObserver() {
                public override fun onSuccess(baseBean: BaseBean) {
                    try {
                        val result = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val records = result.getJSONArray("records")
                        for (i in 0 until records.length()) {
                            val video =
                                OpickLoader.gson.fromJson(
                                    records.getJSONObject(
                                        i
                                    ).toString(), Video::class.java
                                )
                            videoList.add(video)
                        }
                        // Load-more stays on while fewer videos are held than the server total.
                        // For example, with a total of 45 and 20 per page, page two leaves 40
                        // held, so it stays on. Page three brings 45, so it turns off. An empty
                        // list also turns it off.
                        val total = result.getInt("total")
                        if (videoList.size != 0 && videoList.size < total) refreshLayout.setEnableLoadMore(
                            true
                        ) else refreshLayout.setEnableLoadMore(false)
                    } catch (e: Exception) {
                        // If parsing throws, the load-more setting is left unchanged and the view
                        // gets the records parsed so far.
                        e.printStackTrace()
                    }
                    mView?.setData(videoList)
                }

                public override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    // Load-more is switched off after a failed page, and the view still receives
                    // the list already held.
                    refreshLayout.setEnableLoadMore(false)
                    mView?.setData(videoList)
                }

                public override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    refreshLayout.setEnableLoadMore(false)
                    mView?.setData(videoList)
                }
            })
    }

    /**
     * Sends no request body. Only a success reply lets the view record. A failure shows the server
     * message in a popup with a confirm button.
     */
    fun canReleaseVideo() {
        OpickLoader.onHeadPost(
            RequestURL.canReleaseVideo,
            null, object : DefaultObserver() {
                public override fun onSuccess(baseBean: BaseBean) {
                    mView?.record()
                }

                public override fun onFail(baseBean: BaseBean) {
                    fragment.activity?.let { MyPopup(it).show(baseBean.msg, "确定") }
                }

                public override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                }
            })
    }

}
