/*
 * Callback the ranking presenter uses to tell the screen its ranking list has changed.
 */
package com.evtevan.tradeunion.mvp.mine.integral_ranking

interface IIntegralRankingView {

    fun setData()
}
