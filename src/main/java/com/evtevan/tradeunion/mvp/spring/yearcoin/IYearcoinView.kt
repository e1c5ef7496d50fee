/*
 * Callback contract the year-coin presenter uses to deliver a loaded YearCoin.
 */
package com.evtevan.tradeunion.mvp.spring.yearcoin

import com.evtevan.tradeunion.bean.YearCoin

interface IYearcoinView{
    fun setData(yearCoin: YearCoin)
}
