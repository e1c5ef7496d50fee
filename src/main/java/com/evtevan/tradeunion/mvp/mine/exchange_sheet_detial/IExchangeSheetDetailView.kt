/*
 * Contract through which the presenter delivers the fetched record.
 */
package com.evtevan.tradeunion.mvp.mine.exchange_sheet_detial

import com.evtevan.tradeunion.bean.IntegralGoods
import com.evtevan.tradeunion.mvp.basemvp.IBaseView

interface IExchangeSheetDetailView : IBaseView {

    fun setGoodsView(goodsSheet: IntegralGoods)
}
