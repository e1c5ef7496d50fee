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
    var deptId: Int = 0
    var deptName: String = ""
    /**
     * The second department id and name are separate fields, set apart from deptId and deptName.
     */
    var secondDeptId: Int = 0
    var secondDeptName: String = ""
    var email: String = ""
    var id: Int = 0
    var integral: Int = 0
    var jobNumber: String = ""
    var manageStatus: Boolean = false
    var nickName: String = ""
    var phonenumber: String = ""
    var postId: Int = 0
    var postName: String = ""
    var realName: String = ""
    var realStatus: String = ""
    var sex: String = ""
    var status: String = ""
    var userName: String = ""
    var wechatOpenId: String = ""
}
