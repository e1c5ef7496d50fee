/*
 * Loads the user's exchanged goods from RequestURL.myGoods and passes them to the view, optionally
 * filtered by status. Results build up in newsList, which the activity clears before each reload.
 * Every outcome ends in mView?.setData, so the screen always leaves its loading state.
 */
package com.evtevan.tradeunion.mvp.function.exchange

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.MyGoods
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONArray
import org.json.JSONObject

class MyExchangePresenter(activity: RxAppCompatActivity) : BasePresenter<MyExchangeView>() {

    var activity: RxAppCompatActivity = activity
    val newsList = mutableListOf<MyGoods>()

    fun myGoods(exchangeStatus: Int) {
        val jsonObject = JSONObject()
        // A status of 0 leaves the field out, so the request then carries an empty object.
        if (exchangeStatus > 0) { jsonObject.put("exchangeStatus", exchangeStatus) }

        OpickLoader.onHeadPost(activity, RequestURL.myGoods, jsonObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // data is re-serialised through gson and read back as a JSONArray, and each
                    // element is then mapped to MyGoods and appended.
                    val jsonArray = JSONArray(OpickLoader.gson.toJson(baseBean.data))
                    for (i in 0 until jsonArray.length()) {
                        val news = OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), MyGoods::class.java)
                        newsList.add(news)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setData(newsList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                mView?.setData(newsList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                mView?.setData(newsList)
            }
        })

    }
}
