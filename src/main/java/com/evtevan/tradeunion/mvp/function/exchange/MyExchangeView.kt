/*
 * Callback that the presenter uses to hand the loaded goods list to the screen.
 */
package com.evtevan.tradeunion.mvp.function.exchange

import com.evtevan.tradeunion.bean.MyGoods

interface MyExchangeView {

    fun setData(newsList: List<MyGoods>)
}
