/*
 * Fetches paged video lists for a play screen, records assists and views for single videos, and
 * passes results to an IPlayView. Both list methods post pageNum and a page size of 10 through
 * OpickLoader. They keep records whose status is "0" in the shared videoList (a further page's in
 * moreVideoList) and set canLoadMore from the returned page count. Every outcome, failures included, ends in setData or addMoreData,
 * so the view is always told the request finished. canLoadMore is public state written by every
 * response path.
 */
package com.evtevan.tradeunion.mvp.spring.play

import android.widget.TextView
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.dialog.Spring3ZLPopup
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.evtevan.tradeunion.utils.tools.MathUtil
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

class PlayPresenter(var activity: RxAppCompatActivity) :BasePresenter<IPlayView>(){

    /**
     * Grows across every first-page request and is never cleared here, so setData receives all
     * accepted records loaded so far; the player's adapter holds it and appends further pages.
     */
    @get:JvmName("videoList") val videoList = mutableListOf<Video>()
    fun getVideoList() = videoList
    /**
     * Holds only the last further page, emptied when one is requested; it is what addMoreData
     * receives.
     */
    val moreVideoList = mutableListOf<Video>()
    /**
     * True when the last successful response reported more pages than the requested pageNum. Set
     * false by any failed or errored request, and left unchanged if parsing the response throws.
     */
    @get:JvmName("canLoadMore") public var canLoadMore = true
    fun getCanLoadMore() = canLoadMore

    /**
     * 获取视频列表
     */
    fun videoProgramTidbits(pageNum: Int, isLoadMore: Boolean = false){
        var params = JSONObject()
        params.put("pageNum",pageNum)
        params.put("pageSize",10)
        if (isLoadMore) moreVideoList.clear()

        OpickLoader.onHeadPost(activity,RequestURL.videoProgramTidbits,params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The body is serialized back to JSON with gson and reparsed so the "records"
                    // and "pages" fields can be read with org.json.
                    var resultJson = JSONObject(OpickLoader.gson.toJson(baseBean.`data`))
                    var jsonArray = resultJson.getJSONArray("records")
                    for (i in 0 until jsonArray.length()) {
                        var videoC = OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), Video::class.java)
                        // Only records with status "0" are kept; others are dropped without
                        // notice.
                        if (videoC.status == "0"){
                            if (isLoadMore) moreVideoList.add(videoC) else videoList.add(videoC)
                        }
                    }
                    // Example: pages 3 with pageNum 2 leaves canLoadMore true, while pageNum 3
                    // sets it false.
                    var pages = resultJson.getInt("pages")
                    if (pages > pageNum){
                        canLoadMore = true
                    }else{
                        canLoadMore = false
                    }
                }catch (e:java.lang.Exception){
                    // A malformed response is only logged; the view below is still notified with
                    // whatever videoList already holds.
                    e.printStackTrace()
                }
                // isLoadMore picks which list is filled and which view callback is used.
                if (isLoadMore){
                    mView?.addMoreData(moreVideoList)
                }else{
                    mView?.setData(videoList)
                }
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                // Paging stops after any failure until a later successful response sets this true
                // again.
                canLoadMore = false
                // The view is notified on failure too, with the lists unchanged.
                if (isLoadMore){
                    mView?.addMoreData(moreVideoList)
                }else{
                    mView?.setData(videoList)
                }
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                canLoadMore = false
                if (isLoadMore){
                    mView?.addMoreData(moreVideoList)
                }else{
                    mView?.setData(videoList)
                }
            }
        })
    }

    /**
     * 获取春风行动视频列表
     */
    fun videoProgram(pageNum: Int, isLoadMore: Boolean = false){
        var params = JSONObject()
        params.put("pageNum",pageNum)
        params.put("pageSize",10)
        // Same request and response handling as videoProgramTidbits, but sent to
        // RequestURL.videoProgram and filtered to the fixed category id 2025.
        params.put("programCategoryId",2025)
        if (isLoadMore) moreVideoList.clear()

        OpickLoader.onHeadPost(activity,RequestURL.videoProgram,params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    var resultJson = JSONObject(OpickLoader.gson.toJson(baseBean.`data`))
                    var jsonArray = resultJson.getJSONArray("records")
                    for (i in 0 until jsonArray.length()) {
                        var videoC = OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), Video::class.java)
                        if (videoC.status == "0"){
                            if (isLoadMore) moreVideoList.add(videoC) else videoList.add(videoC)
                        }
                    }
                    var pages = resultJson.getInt("pages")
                    if (pages > pageNum){
                        canLoadMore = true
                    }else{
                        canLoadMore = false
                    }
                }catch (e:java.lang.Exception){
                    e.printStackTrace()
                }
                if (isLoadMore){
                    mView?.addMoreData(moreVideoList)
                }else{
                    mView?.setData(videoList)
                }
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                canLoadMore = false
                if (isLoadMore){
                    mView?.addMoreData(moreVideoList)
                }else{
                    mView?.setData(videoList)
                }
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                canLoadMore = false
                if (isLoadMore){
                    mView?.addMoreData(moreVideoList)
                }else{
                    mView?.setData(videoList)
                }
            }
        })
    }

    /**
     * 给春风行动视频助力
     */
    fun videoProgramAssist(video: Video, tvZL:TextView){

        // A loading indicator is shown before the request and hidden on every outcome.
        mView?.showLoading("正在助力...")
        var params = JSONObject()
        params.put("videoId",video.id)

        // Unlike the list requests, no activity is passed to onHeadPost.
        OpickLoader.onHeadPost(RequestURL.videoProgramAssist,params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                // Both counters are updated locally on success, not reread from the server.
                video.myAssistCount ++
                video.assistCount ++
                mView?.hideLoading()
                // Counts above 9999 are shown in units of ten thousand with a W suffix; for
                // example, 12345 becomes getDoubleStr(1.2345, 1) followed by W.
                if (video.assistCount > 9999){
                    var doubleStr = MathUtil.getDoubleStr(video.assistCount/10000.0,1)
                    tvZL.text = "${doubleStr}W"
                }else{
                    tvZL.text = "${video.assistCount}"
                }
                // After each successful assist a popup is shown. Its onAssist calls back into this
                // method with the same TextView, so assists can repeat one after another.
                Spring3ZLPopup(activity,object : Spring3ZLPopup.IAssist{
                    override fun onAssist(video: Video) {
                        videoProgramAssist(video, tvZL)
                    }

                }).show(video)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                mView?.hideLoading()
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                mView?.hideLoading()
            }
        })
    }

    /**
     * 观看一次春风行动视频增加浏览量
     */
    fun videoProgramWatch(video: Video){
        // Reports a view of the video. All callbacks are empty, so success, failure and errors are
        // all ignored.
        var params = JSONObject()
        params.put("videoId",video.id)

        OpickLoader.onHeadPost(RequestURL.videoProgramWatch,params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
            }

            override fun onFail(baseBean: BaseBean) {
            }

            override fun onException(error: Int, errorMeg: String) {
            }
        })
    }
}
