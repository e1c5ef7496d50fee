/*
 * Callback through which the presenter hands the activity its accumulated ranking list.
 */
package com.evtevan.tradeunion.mvp.function.online.answer_ranking

import com.evtevan.tradeunion.bean.IntegralRanking

interface IAnswerRankingView {
    fun setData(rankingList: MutableList<IntegralRanking>)
}
