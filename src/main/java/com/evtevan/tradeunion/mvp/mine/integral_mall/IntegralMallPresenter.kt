/*
 * Fetches one page of goods, optionally filtered by category, appends them to goodsList and pushes
 * the whole list to the view. It also posts an exchange request for a single item. Success,
 * failure and network error all end by calling setData, so the view's refresh indicators always
 * stop. Callers must clear goodsList themselves before starting again at page 1.
 */
package com.evtevan.tradeunion.mvp.mine.integral_mall

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.IntegralGoods
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONArray
import org.json.JSONObject

class IntegralMallPresenter(var activity: RxAppCompatActivity) : BasePresenter<IIntegralMallView>() {

    val goodsList: MutableList<IntegralGoods> = arrayListOf()

    fun getGoods(type: Int, pageNum: Int, rsl: SmartRefreshLayout) {
        val json=JSONObject()
        json.put("pageNum",pageNum)
        // Type 0 adds no filter; type 2, for example, sends commodityType 1.
        if (type-1>=0) json.put("commodityType",type-1)
        OpickLoader.onHeadPost(activity, RequestURL.getGoods,json, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The response data is serialised back to JSON with gson and parsed as an
                    // array, so each element can be mapped to IntegralGoods.
                    val ja = JSONArray(OpickLoader.gson.toJson(baseBean.data))
                    for (i in 0 until ja.length()) {
                        val goods = OpickLoader.gson.fromJson(ja.getJSONObject(i).toString(), IntegralGoods::class.java)
                        goodsList.add(goods)
                    }
                    // Load-more is turned off after a successful page, just as it is on failure
                    // and error.
                    rsl.setEnableLoadMore(false)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setData(goodsList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                rsl.setEnableLoadMore(false)
                mView?.setData(goodsList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                rsl.setEnableLoadMore(false)
                mView?.setData(goodsList)

            }

        })
    }

    /**
     * Posts only the commodity id and reports the result through a toast; nothing is sent back to
     * the view.
     */
    fun buyGoods(commodityId:Int) {
        val json=JSONObject()
        json.put("commodityId",commodityId)
        OpickLoader.onHeadPost(activity, RequestURL.goodsBuy,json, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                SmartToast.emotion().success("兑换成功！")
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
