/*
 * Screen contract that receives the loaded goods detail from GoodsDetailPresenter.
 */
package com.evtevan.tradeunion.mvp.mine.exchange_goods_detail

import com.evtevan.tradeunion.bean.IntegralGoods
import com.evtevan.tradeunion.mvp.basemvp.IBaseView

interface IGoodsDetailView : IBaseView {
    fun setView(goodsDetail: IntegralGoods)
}
