/*
 * Receives the accumulated flash-news list from the presenter for display.
 */
package com.evtevan.tradeunion.mvp.sports.sports_flash

import com.evtevan.tradeunion.bean.SportsHome

interface ISportsFlashView {

    fun setData(flashList: MutableList<SportsHome>)
}
