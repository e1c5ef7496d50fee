/*
 * Compresses a chosen image, uploads it and hands the returned URL to the view. It also posts a
 * new circle entry as JSON. Both network calls show a loading indicator first and hide it on
 * success, failure and exception alike. Results reach the screen only through getMView(), so the
 * null-safe calls skip a detached view.
 */
package com.evtevan.tradeunion.mvp.circle.posts_publish

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import id.zelory.compressor.Compressor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

class PostsPublishPresenter(var activity: RxAppCompatActivity) : BasePresenter<IPostsPublishView>() {
    fun compress(imagePath: String) {
        val file = File(imagePath)
        // Compression runs on the IO scheduler and delivers on the main thread. If compression
        // fails, the original uncompressed file is uploaded instead, so a pick is never dropped at
        // this step.
        Compressor(activity)
            .compressToFileAsFlowable(file)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ file -> uploadIcon(file) }) { throwable -> uploadIcon(file) }

    }
    fun uploadIcon(file: File) {
        getMView()?.showLoading("正在上传...")
        OpickLoader.uploadPic(activity, file, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                getMView()?.hideLoading()
                // The response's data field, converted to a string, is used as the picture URL and
                // placed into the slot the screen recorded.
                getMView()?.onUploadPic(baseBean.data.toString())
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

    //圈子发文
    fun createPost(circleId: Int, imageUrls: JSONArray, postsTitle: String, remark: String) {
        // Sends circleId, imageUrls, postsTitle and remark. Success closes the screen, while
        // failure or exception keeps it open with a toast so the user can try again.
        getMView()?.showLoading("正在提交...")
        val obj = JSONObject()
        obj.put("circleId", circleId)
        obj.accumulate("imageUrls", imageUrls)
        obj.put("postsTitle", postsTitle)
        obj.put("remark", remark)
        OpickLoader.onHeadPost(activity, RequestURL.caratPost, obj, object : DefaultObserver(){
            override fun onSuccess(info:BaseBean) {
                getMView()?.hideLoading()
                activity.finish()
            }

            override fun onFail(info:BaseBean) {
                SmartToast.emotion().fail(info.msg)
                getMView()?.hideLoading()

            }
            override fun onException(error: Int,
                                     errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                getMView()?.hideLoading()
            }

        })
    }

}
