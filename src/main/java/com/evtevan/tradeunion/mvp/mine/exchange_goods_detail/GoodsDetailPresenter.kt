/*
 * Loads the details of one integral goods item for the detail screen. commoditieDetail shows a
 * loading indicator, then posts the item id and the current user's id. On success it turns the
 * response data into an IntegralGoods, stores it in goodsDetail and hands it to the view's
 * setView. The failure and exception callbacks only hide the indicator and show a toast, so
 * setView is not called on those paths.
 */
package com.evtevan.tradeunion.mvp.mine.exchange_goods_detail

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.IntegralGoods
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.evtevan.tradeunion.utils.app.MyConstant
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

class GoodsDetailPresenter(var activity: RxAppCompatActivity) :
    BasePresenter<IGoodsDetailView>() {
    /**
     * Holds the last parsed detail and starts as an empty IntegralGoods; the view only receives it
     * after parsing succeeds.
     */
    var goodsDetail: IntegralGoods = IntegralGoods()

    //物品详情
    fun commoditieDetail(goods: IntegralGoods) {
        mView?.showLoading("加载中...")
        val `object` = JSONObject()
        `object`.put("id", goods.id)
        `object`.put("userId", MyConstant.myInfo.id)
        OpickLoader.onHeadPost(activity, RequestURL.commoditieDetail, `object`,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    mView?.hideLoading()
                    try {
                        // The untyped data is serialised with gson and parsed again to map it onto
                        // IntegralGoods. If either step throws, setView is skipped and an error
                        // toast is shown instead.
                        val `object` =
                            JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        goodsDetail = OpickLoader.gson.fromJson(
                            `object`.toString(),
                            IntegralGoods::class.java
                        )
                        mView?.setView(goodsDetail)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        SmartToast.emotion().error("加载失败")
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
