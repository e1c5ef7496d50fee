/*
 * Contract through which the presenter passes the loaded sports list to its screen.
 */
package com.evtevan.tradeunion.mvp.sports.sports_trends

import com.evtevan.tradeunion.bean.SportsHome

interface ISportsTrendsView {
    fun setData(sportsList: List<SportsHome>)

}
