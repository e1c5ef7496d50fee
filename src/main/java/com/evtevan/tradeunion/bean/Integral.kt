/*
 * Mutable record of one points entry; each field starts at zero or an empty string, with the IDs
 * as Long and the amounts as Int.
 */
package com.evtevan.tradeunion.bean

//desc: 我的积分
class Integral {
    var businessNumber = ""
    var createTime = ""
    var eventTypeDesc = ""
    var eventType = ""
    var integral = 0
    var yearCoin = 0
    var userId = 0L
    var id = 0L
    var remarks = ""
    var beforeIntegral=0
    var afterIntegral=0
    var beforeYearCoin=0
    var afterYearCoin=0

}
