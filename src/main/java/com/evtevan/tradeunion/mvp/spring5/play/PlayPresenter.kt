/*
 * Fetches pages of videos over POST requests and hands them to an IPlayView. Each list loader
 * builds a JSON body with pageNum and a page size of 10 and sends it through OpickLoader, bound to
 * the activity. On success it turns baseBean.data back into JSON to read its records array and
 * pages count. Kept videos are appended to the shared videoList (a further page's to
 * moreVideoList), and canLoadMore records whether the caller may request another page. Every
 * outcome (success, server failure or exception) ends by pushing a list to the view, so each
 * request gets a reply.
 */
package com.evtevan.tradeunion.mvp.spring5.play

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

/**
 * The activity is passed to the request calls of the three list loaders; mView is nullable, so
 * callbacks that arrive with no view attached skip the view update.
 */
class PlayPresenter(var activity: RxAppCompatActivity) : BasePresenter<IPlayView>() {

    /**
     * Every successful first page from any of the three loaders is appended here; the player's
     * adapter holds this list and appends each further page (moreVideoList) to it.
     */
    val videoList = mutableListOf<Video>()
    // The last further page only, emptied when one is requested.
    val moreVideoList = mutableListOf<Video>()
    /**
     * Set from the pages count after a successful parse and forced to false on failure or
     * exception, so a failed request stops paging until a later successful response sets it again.
     */
    @get:JvmName("canLoadMore") var canLoadMore = true
    fun getCanLoadMore() = canLoadMore

    /**
     * pageNum is sent to the server as given; isLoadMore chooses which list is filled and which
     * view callback receives the result.
     */
    fun videoProgramTidbits(pageNum: Int, isLoadMore: Boolean = false) {
        val params = JSONObject()
        params.put("pageNum", pageNum)
        params.put("pageSize", 10)
        if (isLoadMore) moreVideoList.clear()

        OpickLoader.onHeadPost(activity, RequestURL.videoProgramTidbits, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // data arrives as a generic object, so it is serialized with Gson and parsed
                    // again as a JSONObject to reach its fields.
                    val body = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val arr = body.getJSONArray("records")
                    for (i in 0 until arr.length()) {
                        val video = OpickLoader.gson.fromJson(arr.getJSONObject(i).toString(), Video::class.java)
                        // only videos with status "0" are listed
                        if (video.status == "0") (if (isLoadMore) moreVideoList else videoList).add(video)
                    }

                    // For example, pages 3 with pageNum 2 leaves canLoadMore true, while pageNum 3
                    // makes it false. If records or pages is missing, the exception skips this and
                    // canLoadMore keeps its earlier value, while videos parsed before the error
                    // stay in their list.
                    val pages = body.getInt("pages")
                    canLoadMore = pages > pageNum
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Runs even after a caught parse error, so the view still gets a reply.
                if (isLoadMore)
                    mView?.addMoreData(moreVideoList)
                else
                    mView?.setData(videoList)
            }

            override fun onFail(baseBean: BaseBean) {
                // Shows the server's msg as a failure toast.
                SmartToast.emotion().fail(baseBean.msg)
                canLoadMore = false
                if (isLoadMore)
                    mView?.addMoreData(moreVideoList)
                else
                    mView?.setData(videoList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                canLoadMore = false
                if (isLoadMore)
                    mView?.addMoreData(moreVideoList)
                else
                    mView?.setData(videoList)
            }
        })
    }

    /**
     * Same flow as videoProgramTidbits, but against the videoProgram endpoint with an added fixed
     * programCategoryId in the body.
     */
    fun videoProgram(pageNum: Int, isLoadMore: Boolean = false) {
        val params = JSONObject()
        params.put("pageNum", pageNum)
        params.put("pageSize", 10)
        params.put("programCategoryId", 2025)
        if (isLoadMore) moreVideoList.clear()

        OpickLoader.onHeadPost(activity, RequestURL.videoProgram, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val body = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val arr = body.getJSONArray("records")
                    for (i in 0 until arr.length()) {
                        val video = OpickLoader.gson.fromJson(arr.getJSONObject(i).toString(), Video::class.java)
                        if (video.status == "0") (if (isLoadMore) moreVideoList else videoList).add(video)
                    }

                    val pages = body.getInt("pages")
                    canLoadMore = pages > pageNum
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (isLoadMore)
                    mView?.addMoreData(moreVideoList)
                else
                    mView?.setData(videoList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                canLoadMore = false
                if (isLoadMore)
                    mView?.addMoreData(moreVideoList)
                else
                    mView?.setData(videoList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                canLoadMore = false
                if (isLoadMore)
                    mView?.addMoreData(moreVideoList)
                else
                    mView?.setData(videoList)
            }
        })
    }

    /**
     * Sends the same endpoint and body as videoProgram and fills the same shared list and flag.
     */
    fun videoSpring(pageNum: Int, isLoadMore: Boolean = false) {
        val params = JSONObject()
        params.put("pageNum", pageNum)
        params.put("pageSize", 10)
        params.put("programCategoryId", 2025)
        if (isLoadMore) moreVideoList.clear()

        OpickLoader.onHeadPost(activity, RequestURL.videoProgram, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val body = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val arr = body.getJSONArray("records")
                    for (i in 0 until arr.length()) {
                        val video = OpickLoader.gson.fromJson(arr.getJSONObject(i).toString(), Video::class.java)
                        if (video.status == "0") (if (isLoadMore) moreVideoList else videoList).add(video)
                    }

                    val pages = body.getInt("pages")
                    canLoadMore = pages > pageNum
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (isLoadMore)
                    mView?.addMoreData(moreVideoList)
                else
                    mView?.setData(videoList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                canLoadMore = false
                if (isLoadMore)
                    mView?.addMoreData(moreVideoList)
                else
                    mView?.setData(videoList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                canLoadMore = false
                if (isLoadMore)
                    mView?.addMoreData(moreVideoList)
                else
                    mView?.setData(videoList)
            }
        })
    }

    /**
     * Reports a watch of the given video by its id. This call does not pass the activity, and
     * every callback is empty, so the result is ignored and no view is updated.
     */
    fun videoProgramWatch(video: Video) {
        val params = JSONObject()
        params.put("videoId", video.id)

        OpickLoader.onHeadPost(RequestURL.videoProgramWatch, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
            }

            override fun onFail(baseBean: BaseBean) {
            }

            override fun onException(error: Int, errorMeg: String) {
            }
        })
    }

}
