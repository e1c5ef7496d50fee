/*
 * Sends the report-detail screen's server requests through OpickLoader posts tied to the held
 * activity, and passes parsed results back through mView. getVideoById asks the video list for a
 * given videoId and hands the first record to onGetVideo, showing a toast on any failure.
 * videoAccusationById fetches one report and forwards its handleExplain string, and it drops every
 * failure without notice. The activity passed to the constructor goes with each request and can be
 * replaced with setActivity.
 */
package com.evtevan.tradeunion.mvp.video.report_detail

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

class ReportDetailPresenter(activity: RxAppCompatActivity) :BasePresenter<IReportDetailView>(){

    private var activity: RxAppCompatActivity

    init {
        this.activity=activity
    }

    fun getActivity(): RxAppCompatActivity {
        return activity
    }

    fun setActivity(activity: RxAppCompatActivity) {
        this.activity=activity
    }

    fun getVideoById(videoId: Int) {
        val params = JSONObject()
        // Only records[0] of page 0 is used; an empty records array throws inside onSuccess and
        // ends in the not-found toast.
        params.put("pageNum", 0)
        params.put("pageSize", 20)
        params.put("videoId", videoId)
        OpickLoader.onHeadPost(activity, RequestURL.videoList, params,object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val json = JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                    val array=json.getJSONArray("records")
                    val video=OpickLoader.getGson().fromJson(array.getJSONObject(0).toString(),Video::class.java)
                    mView?.onGetVideo(video)
                } catch (e: Exception) {
                    e.printStackTrace()
                    SmartToast.emotion().fail("未找到该视频信息")
                }
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().fail(errorMeg)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
            }
        })
    }

    fun videoAccusationById(reportId: Int){
        val params=JSONObject()
        params.put("id",reportId)
        // Exceptions and failed responses are both ignored, so the explanation label keeps
        // whatever it showed before.
        OpickLoader.onHeadPost(activity, RequestURL.videoAccusationById, params,
            object : DefaultObserver() {
                override fun onException(error: Int, errorMeg: String) {
                }

                override fun onFail(baseBean: BaseBean) {
                }

                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        val json = JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                        // getString throws when handleExplain is absent; the catch below then
                        // means setHandleExplain is never called.
                        val handleExplain=json.getString("handleExplain")
                        mView?.setHandleExplain(handleExplain)
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }
            })
    }

}
