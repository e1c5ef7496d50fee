/*
 * Callback through which the presenter hands the fetched exchange list to the screen.
 */
package com.evtevan.tradeunion.mvp.mine.exchange_sheet

import com.evtevan.tradeunion.bean.IntegralGoods

interface IExchangeSheetView {
    fun setData(goodsList: List<IntegralGoods>)
}
