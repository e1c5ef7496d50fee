/*
 * Mutable holder for one row of a walking ranking, mixing team fields with a person's name, date,
 * rank and step count; every field defaults to empty, zero or false, never null.
 */
package com.evtevan.tradeunion.bean

class WalkRanking {

    var id: Long = 0
    var captainUserId: Long = 0
    var addTeam = ""
    var address = ""
    var avatar = ""
    var userCount = 0
    var hikingTeamName = ""
    var myCreateTeam = ""
    var remark = ""
    var status = ""
    var deptId: Long = 0
    var deptName = ""
    var deptNameList = ""
    var superiorDeptName = ""

    /**
     * Five separate department-name slots kept beside deptNameList; nothing here fills or links
     * them.
     */
    var deptName1 = ""
    var deptName2 = ""
    var deptName3 = ""
    var deptName4 = ""
    var deptName5 = ""

    var hikingDate:String=""
    var realName = ""
    var ranking = 0
    var stepNumber = 0
    var isMyTeam = false

}
