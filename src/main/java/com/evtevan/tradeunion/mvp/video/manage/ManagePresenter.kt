/*
 * Fetches pending counts for the management centre and passes them to IManageView.setCount, with
 * the complaint-confirmation count first and the examine count second. It posts a null body. A
 * parse error, failure or exception each report 0 for both counts, which hides both badges.
 */
package com.evtevan.tradeunion.mvp.video.manage

import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

class ManagePresenter(var activity: RxAppCompatActivity) : BasePresenter<IManageView>() {

    fun videoDataCenter() {
        OpickLoader.onHeadPost(activity, RequestURL.videoDataCenter, null, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val json = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    // If either key is missing, getInt throws, and the catch then reports 0 for
                    // both counts.
                    mView?.setCount(json.getInt("videoNeedComplaintConfirmCount"), json.getInt("videoNeedExamineCount"))
                } catch (e: Exception) {
                    e.printStackTrace()
                    mView?.setCount(0, 0)
                }
            }

            override fun onFail(baseBean: BaseBean) = mView?.setCount(0, 0) ?: Unit

            override fun onException(error: Int, errorMeg: String) = mView?.setCount(0, 0) ?: Unit
        })
    }

}
