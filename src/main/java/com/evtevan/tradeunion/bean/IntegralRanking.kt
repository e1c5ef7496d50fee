/*
 * Mutable ranking row; sort is a String, while integral and getScore are Ints that default to 0.
 */
package com.evtevan.tradeunion.bean

//desc: 积分排行
class IntegralRanking {
    var id = 0
    var answerSheetId=0
    var sort = ""
    var completeDeptName = ""
    var deptName = ""
    var integral = 0
    var getScore = 0
    var nickName = ""
    var realName = ""
}
