/*
 * Does the network work for the circle-create screen. An image path is compressed off the main
 * thread and uploaded, and the returned URL is handed back through onUploadPic; createCircle then
 * posts that URL, the name and the remark as JSON. Each request shows a loading dialog first and
 * hides it on success, failure and exception alike. A successful create broadcasts "updateCircle"
 * on EventBus and closes the activity.
 */
package com.evtevan.tradeunion.mvp.circle.circle_create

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

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class CircleCreatePresenter(var activity: RxAppCompatActivity) : BasePresenter<ICircleCreateView>() {

    /**
     * 压缩图片
     */
    fun compress(imagePath: String) {
        val file = File(imagePath)
        // Compression runs on the io scheduler and its result arrives on the main thread. If
        // compression fails, the original file is uploaded instead, so a picture is still sent.
        Compressor(activity)
            .compressToFileAsFlowable(file)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { compressedFile -> uploadIcon(compressedFile) }
            ) { uploadIcon(file) }
    }

    /**
     * 上传头像
     */
    fun uploadIcon(file: File) {
        mView?.showLoading("正在上传...")
        OpickLoader.uploadPic(activity, file,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    mView?.hideLoading()
                    // The response's data field, turned into a string, is taken as the image URL.
                    mView?.onUploadPic(baseBean.data.toString())
                }

                override fun onFail(baseBean: BaseBean) {
                    mView?.hideLoading()
                    SmartToast.emotion().fail(baseBean.msg)
                }

                override fun onException(error: Int, errorMeg: String) {
                    mView?.hideLoading()
                    SmartToast.emotion().error(errorMeg)
                }
            })
    }

    fun createCircle(avaters: String, name: String, content: String) {
        mView?.showLoading("正在提交...")
        val obj = JSONObject()
        obj.put("imageUrl", avaters)
        obj.put("circleName", name)
        obj.put("remark", content)
        OpickLoader.onHeadPost(activity, RequestURL.caratCircle, obj,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    mView?.hideLoading()
                    // Listeners for "updateCircle" are notified before this screen finishes.
                    EventBus.getDefault().post("updateCircle")
                    activity.finish()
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

}
