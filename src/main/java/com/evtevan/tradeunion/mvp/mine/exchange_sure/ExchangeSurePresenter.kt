/*
 * Posts the exchange order for the confirmation screen. byCommodity sends the goods' addressId and
 * id. On success it reads commodityLogId from the response, stores it on the same goods object and
 * tells the view to go on. Failures and exceptions only hide the loading indicator and show a
 * toast.
 */
package com.evtevan.tradeunion.mvp.mine.exchange_sure

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.IntegralGoods
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

class ExchangeSurePresenter(var activity: RxAppCompatActivity) : BasePresenter<IExchangeSureView>() {


    public fun byCommodity(goods: IntegralGoods) {
        // mView is always reached with safe calls, so a detached view skips every UI update.
        mView?.showLoading("正在提交...")
        var params = JSONObject()
        params.put("addressId", goods.addressId)
        params.put("commodityId", goods.id)
        OpickLoader.onHeadPost(activity, RequestURL.byCommodity, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                mView?.hideLoading()
                try {
                    // The response data is re-serialised with gson and parsed as JSON. If
                    // commodityLogId is missing, getString throws, the error is only printed and
                    // onSubmit never runs, though loading is already hidden.
                    var resultJson = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    var commodityLogId = resultJson.getString("commodityLogId")
                    goods.commodityLogId = commodityLogId
                    mView?.onSubmit()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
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
}
