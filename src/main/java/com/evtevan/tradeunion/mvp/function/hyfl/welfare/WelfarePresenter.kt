/*
 * Fetches one welfare item's detail by id and stores it for the view. getWelfareDetail posts the
 * id, parses the response data into activityList, then calls setDetail so the view can read it.
 */
package com.evtevan.tradeunion.mvp.function.hyfl.welfare

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.ActivityList
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

class WelfarePresenter(var activity: RxAppCompatActivity) : BasePresenter<IWelfareView>() {
    /**
     * Unset until a request succeeds; reading it earlier throws
     * UninitializedPropertyAccessException, so the view reads it only from setDetail.
     */
    lateinit var activityList: ActivityList

    /**
     * 子栏目活动详情
     */
    fun getWelfareDetail(activityId: Int) {
        val params = JSONObject()
        params.put("id", activityId)
        OpickLoader.onHeadPost(
            activity, RequestURL.activityDetail, params, object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        // data is converted back to JSON text through Gson and parsed again into
                        // ActivityList.
                        val result = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        activityList = OpickLoader.gson.fromJson(
                            result.toString(), ActivityList::class.java
                        )
                        // This call is inside the try, so a parse failure skips setDetail and only
                        // logs the error.
                        mView?.setDetail()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFail(baseBean: BaseBean) {
                    // On failure or error only a toast is shown, and activityList stays unset.
                    SmartToast.emotion().fail(baseBean.msg)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                }
            }
        )
    }
}
