/*
 * Defines the callbacks the team-member edit screen receives: a member list to display, and a
 * completion signal.
 */
package com.evtevan.tradeunion.mvp.walk.team_edit

import com.evtevan.tradeunion.bean.TeamMember
import com.evtevan.tradeunion.mvp.basemvp.IBaseView

interface ITeamEditView : IBaseView {

    fun setData(memberList: List<TeamMember>)

    fun onSuccess()

}
