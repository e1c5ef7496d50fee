/*
 * Holds one team member's identity, department, join time and total step count.
 */
package com.evtevan.tradeunion.bean

/**
 * 已参团队成员
 */
class TeamMember {
    var id = 0L
    var userId = 0L
    var deptId = 0L
    var hikingTeamId = 0L
    var avatar = ""
    var deptName = ""

    var joinTime = ""
    var realName = ""
    var status = ""
    var totalStepNumber = 0

    //选中状态
    var select = false

    /**
     * Defaults to 0; no other value is assigned here.
     */
    var editType = 0
}
