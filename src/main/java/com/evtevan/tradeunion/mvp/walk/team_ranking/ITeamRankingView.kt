/*
 * View contract that receives the walk ranking list to display.
 */
package com.evtevan.tradeunion.mvp.walk.team_ranking

import com.evtevan.tradeunion.bean.WalkRanking

interface ITeamRankingView {
    fun setData(rankingList: MutableList<WalkRanking>)
}
