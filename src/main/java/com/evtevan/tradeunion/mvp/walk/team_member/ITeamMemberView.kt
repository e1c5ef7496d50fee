/*
 * Contract through which the presenter hands the accumulated member list to the screen.
 */
package com.evtevan.tradeunion.mvp.walk.team_member

import com.evtevan.tradeunion.bean.TeamMember

interface ITeamMemberView {

    fun setData(memberList: MutableList<TeamMember>)

}
