/*
 * Callbacks through which the presenter fills this screen's category tabs, date tabs and grouped
 * schedule list.
 */
package com.evtevan.tradeunion.mvp.sports.sports_play

import com.evtevan.tradeunion.bean.SportsPlayGroup
import com.evtevan.tradeunion.bean.SportsPlayOption

interface ISportsPlayView {
    fun setTab(projectList: List<SportsPlayOption>)
    fun setDateTab(projectList: List<String>)
    fun setData(groupList: List<SportsPlayGroup>)
}
