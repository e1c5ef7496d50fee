/*
 * Receives the team list and a notice naming the added team's index.
 */
package com.evtevan.tradeunion.mvp.walk.team_all

import com.evtevan.tradeunion.bean.WalkTeam
import com.evtevan.tradeunion.mvp.basemvp.IBaseView

interface IAllTeamView : IBaseView {
    fun setData(teamList: MutableList<WalkTeam>)
    fun onAddTeam(index: Int)
}
