package com.evtevan.tradeunion.bean

class SportsPlayOption {
    var id: Int = 0
    var stadiumName: String = ""
    var projectName: String = ""
    var projectStatus: String = ""
    var startIconUrl: String = ""
    var underwayIconUrl: String = ""
    var finishIconUrl: String = ""
    var competitionDate: String = ""
    /**
     * This starts as an empty mutable list of the dates on offer.
     */
    var competitionDateList = mutableListOf<String>()
}
