/*
 * Sends a manager's decision on a video to the examine endpoint and reports the outcome. examine
 * maps handlerType to a status string, builds a JSON body from the video's id and theme type plus
 * the remark, and posts it through OpickLoader. On success it shows a toast chosen by handlerType
 * and tells the view, which then closes. Failures and exceptions only show the server's message or
 * the error text.
 */
package com.evtevan.tradeunion.mvp.video.manage_apply

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

class ManageApplyPresenter(var activity: RxAppCompatActivity) :
    BasePresenter<IManageApplyView>() {

    fun examine(video: Video, handlerType: Int, remark: String = "") {
        // handlerType 0 sends status "2", 3 sends "1", and every other value, including 1 and 2,
        // sends "4".
        var status = when (handlerType) {
            0 -> "2"
            3 -> "1"
            else -> "4"
        }
        val ddd = JSONObject()
        ddd.put("id", video.id)
        ddd.put("remark", remark)
        ddd.put("status", status)
        ddd.put("videoThemeType", video.videoThemeType)
        OpickLoader.onHeadPost(activity, RequestURL.examine, ddd, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                when (handlerType) {
                    0 -> SmartToast.emotion().success("已驳回")
                    1 -> SmartToast.emotion().success("已下架")
                    2 -> SmartToast.emotion().success("已通过")
                    3 -> SmartToast.emotion().success("已提交")
                }
                mView?.onSuccess()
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
