/*
 * Holds one guess entry with a title, status fields and start and end time strings.
 */
package com.evtevan.tradeunion.bean

class SportsGuess {

    var id: Int = 0
    var guessTitle: String = ""
    var prizeStatus: Int = 0
    var guessStatus: String = ""
    var starttime: String = ""
    var endtime: String = ""

}
