/*
 * Contract the team-detail presenter calls back into: team info, the paged ranking list, the
 * user's own row, and join/leave refresh.
 */
package com.evtevan.tradeunion.mvp.walk.team_detail

import com.evtevan.tradeunion.bean.WalkRanking
import com.evtevan.tradeunion.bean.WalkTeam
import com.evtevan.tradeunion.mvp.basemvp.IBaseView

interface ITeamDetailView : IBaseView{
    fun onAddTeam()
    fun setData(rankingList: MutableList<WalkRanking>)
    fun setMyData(myRanking: WalkRanking?)
    fun setTeamData(walkTeam: WalkTeam)
}
