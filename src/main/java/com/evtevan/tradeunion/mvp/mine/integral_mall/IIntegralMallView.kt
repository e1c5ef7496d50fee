/*
 * Callback the presenter uses to hand the activity its accumulated goods list.
 */
package com.evtevan.tradeunion.mvp.mine.integral_mall

import com.evtevan.tradeunion.bean.IntegralGoods

interface IIntegralMallView {
    fun setData(goodsList: List<IntegralGoods> = arrayListOf())
}
