/*
 * Fetches the user's exchanged goods for one tab type and hands them to the view. Each call clears
 * the shared goodsList, builds a JSON status filter and posts it through OpickLoader. On success
 * each array element is parsed into IntegralGoods. Every outcome ends in setData, so the view
 * always leaves its loading state.
 */
package com.evtevan.tradeunion.mvp.mine.exchange_sheet

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.IntegralGoods
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONArray
import org.json.JSONObject

class ExchangeSheetPresenter(var activity: RxAppCompatActivity) : BasePresenter<IExchangeSheetView>() {
    /**
     * One list is reused across calls and cleared at the start of each request. It is the same
     * object passed to setData.
     */
    val goodsList: MutableList<IntegralGoods>
    private var requestSeq = 0
    fun myCommodities(type: Int) {
        val seq = ++requestSeq
        goodsList.clear()
        val obj = JSONObject()
        // types 1 and 2 filter by exchange status, any other type lists all
        when (type) {
            1 -> obj.put("exchangeStatus", "1")
            2 -> obj.put("exchangeStatus", "2")
        }
        OpickLoader.onHeadPost(activity, RequestURL.myCommodities, obj, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                // A newer request has been made since this one; its result no longer applies
                if (seq != requestSeq) return
                //Integral Goods Exchange List
                try {
                    // The response data is written back to JSON with Gson and read as an array, so
                    // each element can be parsed again as IntegralGoods.
                    val jsonArray = JSONArray(OpickLoader.gson.toJson(baseBean.data))
                    val length = jsonArray.length()
                    for (i in 0 until length) {
                        val `object` = jsonArray.getJSONObject(i)
                        val integralGoods = OpickLoader.gson.fromJson(`object`.toString(), IntegralGoods::class.java)
                        goodsList.add(integralGoods)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setData(goodsList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                // On failure the server message is shown and the cleared, empty list is delivered,
                // so the view shows its empty layout.
                mView?.setData(goodsList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                mView?.setData(goodsList)
            }
        })
    }

    init {
        goodsList = ArrayList()
    }
}
