/*
 * Turns a chosen image into an uploaded picture URL and sends the new team to the server. compress
 * runs compression on an IO thread and delivers on the main thread, then uploadIcon posts the file
 * and hands the returned data string to the view. createHikingTeams posts the four fields as JSON;
 * on success it broadcasts a "teamCreate" event and finishes the activity.
 */
package com.evtevan.tradeunion.mvp.walk.team_create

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

class TeamCreatePresenter(var activity: RxAppCompatActivity) : BasePresenter<ITeamCreateView>() {

    /**压缩图片*/
    fun compress(imagePath: String) {
        val file = File(imagePath)
        // In the error branch file is the outer uncompressed file, because the success lambda's
        // parameter shadows it only inside that lambda.
        Compressor(activity).compressToFileAsFlowable(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ file ->
                    uploadIcon(file)
                }, { err ->
                    // 压缩失败时上传原图
                    run {
                        uploadIcon(file)
                    }
                })
    }

    /**上传图片*/
    fun uploadIcon(file: File) {
        // mView is nullable, so each view call is skipped when it is null.
        mView?.showLoading("正在上传...")
        OpickLoader.uploadPic(activity, file, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                mView?.hideLoading()
                // The server's data field, converted with toString, is taken as the picture URL.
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

    /**创建健步团队*/
    fun createHikingTeams(avaters: String, teamName: String, teamLocation: String, teamContent: String) {
        mView?.showLoading("正在提交...")
        val json = JSONObject()
        json.put("avatar", avaters)//头像
        json.put("hikingTeamName", teamName)//团队名称
        json.put("address", teamLocation)//团队地址
        json.put("remark", teamContent)//备注
        OpickLoader.onHeadPost(activity, RequestURL.createHikingTeams, json, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                mView?.hideLoading()
                // The plain string event "teamCreate" goes to the default bus, and finishing the
                // activity then closes this screen.
                EventBus.getDefault().post("teamCreate")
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
