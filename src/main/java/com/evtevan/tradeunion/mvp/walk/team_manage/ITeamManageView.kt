/*
 * Declares the callbacks TeamManagePresenter uses to return member data and the dissolution
 * result.
 */
package com.evtevan.tradeunion.mvp.walk.team_manage

import com.evtevan.tradeunion.bean.TeamMember
import com.evtevan.tradeunion.mvp.basemvp.IBaseView

interface ITeamManageView : IBaseView {
    fun setData(memberList: MutableList<TeamMember>, isMore: Boolean)
    fun onTeamDeleteApply()
}
