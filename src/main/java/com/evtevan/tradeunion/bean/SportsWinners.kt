/*
 * Carries a guess title and content together with the list of prize winners.
 */
package com.evtevan.tradeunion.bean

class SportsWinners {
    var guessTitle: String = ""
    var content: String = ""
    /**
     * Starts as an empty mutable list, never null.
     */
    var prizeNameList: MutableList<PrizeName> = mutableListOf<PrizeName>()

    class PrizeName {
        var id: Int = 0
        var name: String = ""
        var phonenumber: String = ""
        var deptName: String = ""
        var prizeName: String = ""
    }
}
