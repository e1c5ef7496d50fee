/*
 * Serializable mutable holder for one walking team; its defaults make unset text read as empty and
 * unset counts as zero.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

class WalkTeam : Serializable {
    var id: Long = 0
    var captainUserId: Long = 0
    var userCount = 0
    var address = ""
    var avatar = ""
    var hikingTeamName = ""
    var myCreateTeam = ""
    var remark = ""
    var status = ""
    var allowJoin = ""
    var deptId: Long = 0
    var deptName = ""
    var addTeam = ""
    var hikingDate = ""
    var realName = ""
    var ranking = 0
    var stepNumber = 0
}
