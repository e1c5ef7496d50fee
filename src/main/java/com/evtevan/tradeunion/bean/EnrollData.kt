/*
 * Holds one enrollment record that ties a user to an activity, with every field starting at zero
 * or empty.
 */
package com.evtevan.tradeunion.bean

class EnrollData {
    var activityId = 0
    var createBy: String = ""
    var createTime: String = ""
    var id = 0
    var nickName: String = ""
    var realName: String = ""
    var updateBy: String = ""
    var updateTime: String = ""
    var userAvatar: String = ""
    var userId = 0
    var userName: String = ""
}
