/*
 * Loads one redemption record by posting {"id": id} through OpickLoader, with the request bound to
 * the given activity. On success the payload is turned into IntegralGoods and sent to the view,
 * and every outcome hides the loading indicator first.
 */
package com.evtevan.tradeunion.mvp.mine.exchange_sheet_detial

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.IntegralGoods
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

class ExchangeSheetDetailPresenter(var activity: RxAppCompatActivity) : BasePresenter<IExchangeSheetDetailView>() {

    /**
     * 兑换单详情
     * @param id 兑换记录id
     */
    fun commoditieLogDetail(id :String){
        // mView is nullable, so each view call is skipped when no view is attached.
        mView?.showLoading("加载中...")
        val obj = JSONObject()
        obj.put("id", id)

        OpickLoader.onHeadPost(activity, RequestURL.commoditieLogDetail, obj, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                mView?.hideLoading()
                try {
                    // data is serialized back to JSON and parsed as IntegralGoods, and a payload
                    // that is not a JSON object, such as null, throws and is only logged, leaving
                    // the screen with the intent's values.
                    val data = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val goodsSheet = OpickLoader.gson.fromJson(data.toString(), IntegralGoods::class.java)
                    mView?.setGoodsView(goodsSheet)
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
                // The numeric error code is ignored and only its message is shown.
                SmartToast.emotion().error(errorMeg)
            }
        })
    }
}
