/*
 * Holds one comment on an activity, with its author, moderation status, reject reason and audit
 * fields, all as mutable defaults.
 */
package com.evtevan.tradeunion.bean

class DTTPDComment {
    /**
     * activityId
     * content
     * createBy
     * createTime
     * id
     * nickName
     * realName
     * rejectReason
     * removed
     * status
     * updateBy
     * updateTime
     * userAvatar
     * userId
     * userName
     */
    var activityId = 0
    var content = ""
    var createBy = ""
    var createTime = ""
    var id = 0
    var nickName = ""
    var realName = ""
    var rejectReason = ""
    var removed = ""
    var status = ""
    var updateBy = ""
    var updateTime = ""
    var userAvatar = ""
    /**
     * The user's id is numeric, while createBy and updateBy hold strings.
     */
    var userId = 0
    var userName = ""
}
