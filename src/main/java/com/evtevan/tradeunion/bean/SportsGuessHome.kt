/*
 * Holds guess home data: notice and guess ids, a title, notice text and a list of GuessPrizes.
 */
package com.evtevan.tradeunion.bean

class SportsGuessHome {
    var noticeId: Int = 0
    var guessId: Int = 0
    @get:JvmName("noticeJumGuessId") var noticeJumGuessId: Int = 0
    fun getNoticeJumGuessId() = noticeJumGuessId
    var prizeStatus: Int = 0
    @get:JvmName("guessTitle") var guessTitle: String = ""
    fun getGuessTitle() = guessTitle
    @get:JvmName("noticeContent") var noticeContent: String = ""
    fun getNoticeContent() = noticeContent
    @get:JvmName("prizes") var prizes: MutableList<GuessPrizes> = mutableListOf()
    fun getPrizes() = prizes

    /**
     * This class is nested, not inner, so it is created as SportsGuessHome.GuessPrizes() without
     * an outer instance.
     */
    class GuessPrizes {
        var id: Int = 0
        @get:JvmName("prizeName") var prizeName: String = ""
        fun getPrizeName() = prizeName
        @get:JvmName("prizeUrl") var prizeUrl: String = ""
        fun getPrizeUrl() = prizeUrl
    }
}
