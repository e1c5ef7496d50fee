/*
 * Callback through which the presenter hands the loaded stories to its view.
 */
package com.evtevan.tradeunion.mvp.sports.sports_story

import com.evtevan.tradeunion.bean.SportsHome

interface ISportsStoryView{
    fun setData(newsList:List<SportsHome>)
}
