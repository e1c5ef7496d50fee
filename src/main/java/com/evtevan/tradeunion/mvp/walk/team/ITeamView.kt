/*
 * Contract through which the presenter pushes the accumulated team list into the screen.
 */
package com.evtevan.tradeunion.mvp.walk.team

import com.evtevan.tradeunion.bean.WalkTeam

interface ITeamView {
    fun setData(teamList: MutableList<WalkTeam>)
}
