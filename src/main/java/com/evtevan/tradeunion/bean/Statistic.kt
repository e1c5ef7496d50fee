/*
 * Holds one user's profile, department and follow state.
 */
package com.evtevan.tradeunion.bean

class Statistic {
    var id = 0L
    var deptId: Long = 0
    var userId: Long = 0

    var createTime = ""
    var realName = ""
    var avatar = ""
    var nickName = ""
    var deptName = ""
    var deptNameList = ""
    /**
     * Fan count is a string, so it must be parsed before any arithmetic.
     */
    var fansCount = ""
    var followRelation  = 0
    var youFollow  = false //你是否关注他
    var heFollow  = false //他是否关注你

}
