/*
 * Defines the single callback a presenter uses to hand loaded sports winners to its screen.
 */
package com.evtevan.tradeunion.mvp.sports.sports_winners

import com.evtevan.tradeunion.bean.SportsWinners

interface ISportsWinnersView {
    fun setData(winners: SportsWinners)
}
