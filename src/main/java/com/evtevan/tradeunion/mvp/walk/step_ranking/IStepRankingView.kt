/*
 * Callbacks through which the step ranking presenter hands ranking lists and the user's own
 * entries to the screen.
 */
package com.evtevan.tradeunion.mvp.walk.step_ranking

import com.evtevan.tradeunion.bean.WalkRanking

interface IStepRankingView {

    /**
     * 设置显示的数据
     */
    fun setData(rankingList: List<WalkRanking>)

    fun setMyData(myRanking: WalkRanking)

    fun setMyRanking(myRanking: WalkRanking?)
}
