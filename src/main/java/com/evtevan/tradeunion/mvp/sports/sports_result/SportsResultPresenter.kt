/*
 * Loads a single competition result by id and passes it to the attached view. getResult posts
 * {"id": id} to RequestURL.getResult through OpickLoader. On success, the response's data is
 * converted into SportsResult and delivered through setData. Failures and exceptions only show
 * their message as a toast.
 */
package com.evtevan.tradeunion.mvp.sports.sports_result

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.SportsResult
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

class SportsResultPresenter(var activity: RxAppCompatActivity) : BasePresenter<ISportsResultView>() {
    fun getResult(id: Int) {
        val jo = JSONObject()
        jo.put("id", id)
        OpickLoader.onHeadPost(activity, RequestURL.getResult, jo, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // baseBean.data is untyped, so it is serialized back to JSON and parsed with
                    // Gson into SportsResult. Any parse error is caught and printed, and the view
                    // is then not updated.
                    var jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    var data = OpickLoader.gson.fromJson(jsonObject.toString(), SportsResult::class.java)
                    // If no view is attached, the loaded result is silently dropped.
                    mView?.setData(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().error(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
            }

        })
    }
}
