/*
 * View callback receiving the user's integral data.
 */
package com.evtevan.tradeunion.mvp.mine.integral

import com.evtevan.tradeunion.bean.IntegralData

/**
 * 我的积分
 */
interface IIntegralView {
    fun setIntegralData(integralData: IntegralData)
}
