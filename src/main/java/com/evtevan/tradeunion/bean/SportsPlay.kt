package com.evtevan.tradeunion.bean

class SportsPlay {
    var id: Int = 0
    var competitionDate: String = ""
    var competitionName: String = ""
    var contentName: String = ""
    var endTime: String = ""
    var startTime: String = ""
    var projectName: String = ""
    var resultStatus: String = ""
    var stadiumName: String = ""
    var weekDay: String = ""
}
