/*
 * Mutable profile of one user: identity, contact, department and post, points, and status flags.
 */
package com.evtevan.tradeunion.bean

class MyInfo {
    /**
     * Every field defaults to false, zero or an empty string, so no field starts out null.
     */
    var accusationStatus: Boolean = false
    var approvalStatus: Boolean = false
    var avatar: String = ""
    var birthdayTime: String = ""
    var createTime: String = ""
    var deptFullName: String = ""
    @set:JvmName("deptId") var deptId: Int = 0
    fun setDeptId(deptId: Int) { this.deptId = deptId }
    @set:JvmName("deptName") var deptName: String = ""
    fun setDeptName(deptName: String) { this.deptName = deptName }
    /**
     * The second department id and name are separate fields, set apart from deptId and deptName.
     */
    var secondDeptId: Int = 0
    var secondDeptName: String = ""
    var email: String = ""
    var id: Int = 0
    var integral: Int = 0
    @set:JvmName("jobNumber") var jobNumber: String = ""
    fun setJobNumber(jobNumber: String) { this.jobNumber = jobNumber }
    var manageStatus: Boolean = false
    var nickName: String = ""
    var phonenumber: String = ""
    @set:JvmName("postId") var postId: Int = 0
    fun setPostId(postId: Int) { this.postId = postId }
    @set:JvmName("postName") var postName: String = ""
    fun setPostName(postName: String) { this.postName = postName }
    @set:JvmName("realName") var realName: String = ""
    fun setRealName(realName: String) { this.realName = realName }
    @set:JvmName("realStatus") var realStatus: String = ""
    fun setRealStatus(realStatus: String) { this.realStatus = realStatus }
    var sex: String = ""
    var status: String = ""
    var userName: String = ""
    var wechatOpenId: String = ""
}
