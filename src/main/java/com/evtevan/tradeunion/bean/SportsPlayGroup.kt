package com.evtevan.tradeunion.bean

class SportsPlayGroup {
    var date: String = ""
    var playList = mutableListOf<SportsPlay>()
}
