/*
 * Fetches the user's points summary and reports a column visit to the server, both through
 * OpickLoader.onHeadPost bound to the given activity. dataCenter turns the response data into an
 * IntegralData and hands it to the attached view, if there is one. columnVisits posts a fixed
 * columnType and takes no action on any outcome.
 */
package com.evtevan.tradeunion.mvp.mine.integral

import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.IntegralData
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

class IntegralPresenter(var activity: RxAppCompatActivity) : BasePresenter<IIntegralView>() {

    //获取个人积分信息
    fun dataCenter() {
        OpickLoader.onHeadPost(activity, RequestURL.dataCenter, null, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The data field is serialized back to JSON and parsed again so Gson can map
                    // its generic structure onto IntegralData. Any parse error is printed and
                    // leaves the view untouched.
                    val obj = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val data: IntegralData = OpickLoader.gson.fromJson(obj.toString(), IntegralData::class.java)
                    mView?.setIntegralData(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFail(baseBean: BaseBean) {
            }

            override fun onException(error: Int, errorMeg: String) {
            }
        })
    }

    //栏目访问算积分
    fun columnVisits() {
        val obj = JSONObject()
        obj.put("columnType", "visits_setting_points")
        OpickLoader.onHeadPost(activity, RequestURL.columnVisits, obj, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
            }

            override fun onFail(baseBean: BaseBean) {
            }

            override fun onException(error: Int, errorMeg: String) {
            }
        })
    }

}
