/*
 * The contract the presenter uses to hand the loaded guess list to the screen.
 */
package com.evtevan.tradeunion.mvp.sports.sports_guess

import com.evtevan.tradeunion.bean.SportsGuess

interface ISportsGuessView {
    fun setData(guessList: MutableList<SportsGuess>)
}
