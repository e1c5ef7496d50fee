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
    @get:JvmName("avatar") var avatar = ""
    fun getAvatar() = avatar
    @get:JvmName("deptName") var deptName = ""
    fun getDeptName() = deptName

    var joinTime = ""
    @get:JvmName("realName") var realName = ""
    fun getRealName() = realName
    var status = ""
    var totalStepNumber = 0

    //选中状态
    @get:JvmName("select") @set:JvmName("select") var select = false
    fun getSelect() = select
    fun setSelect(select: Boolean) { this.select = select }

    /**
     * Defaults to 0; no other value is assigned here.
     */
    var editType = 0
}
