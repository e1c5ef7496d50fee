/*
 * Lets the order presenter deliver its accumulated program list to a screen.
 */
package com.evtevan.tradeunion.mvp.sports.sports_order

import com.evtevan.tradeunion.bean.SportsHome

interface ISportsOrderView {
    fun setData(guessList: MutableList<SportsHome>)
}
