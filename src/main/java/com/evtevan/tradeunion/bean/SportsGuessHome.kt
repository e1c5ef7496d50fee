/*
 * Holds guess home data: notice and guess ids, a title, notice text and a list of GuessPrizes.
 */
package com.evtevan.tradeunion.bean

class SportsGuessHome {
    var noticeId: Int = 0
    var guessId: Int = 0
    var noticeJumGuessId: Int = 0
    var prizeStatus: Int = 0
    var guessTitle: String = ""
    var noticeContent: String = ""
    var prizes: MutableList<GuessPrizes> = mutableListOf()

    /**
     * This class is nested, not inner, so it is created as SportsGuessHome.GuessPrizes() without
     * an outer instance.
     */
    class GuessPrizes {
        var id: Int = 0
        var prizeName: String = ""
        var prizeUrl: String = ""
    }
}
