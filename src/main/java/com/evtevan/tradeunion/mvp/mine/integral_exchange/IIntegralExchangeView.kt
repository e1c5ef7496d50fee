/*
 * Contract the presenter uses to push accumulated integral records to the screen.
 */
package com.evtevan.tradeunion.mvp.mine.integral_exchange

import com.evtevan.tradeunion.bean.Integral

interface IIntegralExchangeView {
    fun setData(integralList: MutableList<Integral>)
}
