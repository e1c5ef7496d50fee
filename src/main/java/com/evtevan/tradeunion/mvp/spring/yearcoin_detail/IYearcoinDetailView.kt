/*
 * Callback contract for delivering the accumulated year-coin record list to the screen.
 */
package com.evtevan.tradeunion.mvp.spring.yearcoin_detail

import com.evtevan.tradeunion.bean.Integral

interface IYearcoinDetailView {
    fun setData(yearcoinlList: List<Integral>)
}
