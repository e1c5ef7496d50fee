package com.evtevan.tradeunion.bean

class SportsRank {
    var bronzeMedalNum: Int = 0
    var goldMedalNum: Int = 0
    var id: Long = 0
    var integral: Double = 0.0
    var medalTotal: Int = 0
    var orderNum: Int = 0
    var silverMedalNum: Int = 0
    var deptName: String = ""
}
