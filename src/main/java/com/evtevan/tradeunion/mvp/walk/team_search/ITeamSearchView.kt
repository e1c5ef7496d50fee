/*
 * View contract for team search: take a result list and redraw one row by index.
 */
package com.evtevan.tradeunion.mvp.walk.team_search

import com.evtevan.tradeunion.bean.WalkTeam
import com.evtevan.tradeunion.mvp.basemvp.IBaseView

interface ITeamSearchView : IBaseView {
    fun setData(teamList: List<WalkTeam>)
    fun onAddTeam(index:Int)
}
