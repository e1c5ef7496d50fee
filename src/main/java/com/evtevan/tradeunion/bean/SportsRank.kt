package com.evtevan.tradeunion.bean

class SportsRank {
    @get:JvmName("bronzeMedalNum") var bronzeMedalNum: Int = 0
    fun getBronzeMedalNum() = bronzeMedalNum
    @get:JvmName("goldMedalNum") var goldMedalNum: Int = 0
    fun getGoldMedalNum() = goldMedalNum
    var id: Long = 0
    @get:JvmName("integral") var integral: Double = 0.0
    fun getIntegral() = integral
    @get:JvmName("medalTotal") var medalTotal: Int = 0
    fun getMedalTotal() = medalTotal
    var orderNum: Int = 0
    @get:JvmName("silverMedalNum") var silverMedalNum: Int = 0
    fun getSilverMedalNum() = silverMedalNum
    @get:JvmName("deptName") var deptName: String = ""
    fun getDeptName() = deptName
}
