/*
 * View callbacks that receive the gold and integral ranking lists.
 */
package com.evtevan.tradeunion.mvp.sports.sports_rank

import com.evtevan.tradeunion.bean.SportsRank

interface ISportsRankView {
    fun setGold(goldList: List<SportsRank>)
    fun setIntegral(integralList: List<SportsRank>)
}
