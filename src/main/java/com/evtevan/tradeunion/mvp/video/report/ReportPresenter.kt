/*
 * Handles the report screen's background work: picture compression and upload, then the final
 * report request. A picked image is compressed off the main thread and uploaded, and the returned
 * URL is handed back through onUploadPic. On submit, a JSON body is built from the video id,
 * reason, remark and the non-empty picture URLs. Every view call goes through getMView()?, so a
 * null view skips the callback.
 */
package com.evtevan.tradeunion.mvp.video.report

import android.content.Context

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import id.zelory.compressor.Compressor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.json.JSONObject

class ReportPresenter(var activity: RxAppCompatActivity) : BasePresenter<IReportView>() {

    fun compress(imagePath: String) {
        val file = File(imagePath)
        Compressor(activity as Context)
            .compressToFileAsFlowable(file)
            .subscribeOn(Schedulers.io())
            // 在 IO 线程压缩，结果回到主线程处理；压缩失败时上传原图
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    uploadIcon(it)
                },
                {
                    uploadIcon(file)
                }
            )
    }

    fun uploadIcon(file: File) {
        // Every outcome below hides this loading indicator again.
        getMView()?.showLoading("正在上传...")
        OpickLoader.uploadReport(activity, file, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                getMView()?.hideLoading()
                // The response's data field, converted with toString, is taken as the picture URL.
                val picUrl = baseBean.data.toString()
                getMView()?.onUploadPic(picUrl)
            }

            override fun onFail(baseBean: BaseBean) {
                getMView()?.hideLoading()
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                getMView()?.hideLoading()
                SmartToast.emotion().error(errorMeg)
            }
        })
    }

    fun accusationUserVideo(videoId: Int, reason: String, remark: String, picUrlList: List<String>) {
        val param = JSONObject()
        param.put("videoId", videoId)
        param.put("reason", reason)
        param.put("remark", remark)
        // Keys follow the slot index, not a count of filled slots, so ["a", "", "b"] gives
        // reasonImg1=a and reasonImg3=b.
        picUrlList.forEachIndexed { index, s ->
            if (!StringUtil.isEmpty(s)) {
                param.put("reasonImg${index + 1}", s)
            }
        }
        OpickLoader.onHeadPost(activity, RequestURL.accusationUserVideo, param, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                // Success only notifies the view; a failure shows a toast and leaves the form
                // open, so the user can submit again.
                getMView()?.onReportSuccess()
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
            }
        })
    }

}
