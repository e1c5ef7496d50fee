package com.evtevan.tradeunion.bean

class SportsResult {
    var id: Int = 0
    var competitionName: String = ""
    var pictureUrl: String = ""
    var competitionResultDetail: String = ""
}
