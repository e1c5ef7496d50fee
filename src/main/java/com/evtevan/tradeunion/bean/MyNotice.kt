/*
 * Mutable notice record holding sender and receiver ids, business and channel references, content
 * and audit fields, all with non-null defaults.
 */
package com.evtevan.tradeunion.bean

class MyNotice {
    var businessId: String = ""
    var businessType: String = ""
    var channelId: String = ""
    var channelType: String = ""
    var content: String = ""
    var createBy: String = ""
    var createTime: String = ""
    var id: Int = 0
    var noticeContent: String = ""
    /**
     * noticeType and status default to 3 rather than 0, so a record with neither field set reads
     * as 3.
     */
    var noticeType: Int = 3
    var remark: String = ""
    var receiveUserId: Int = 0
    var removed: String = ""
    var sendUserId: Int = 0
    var status: Int = 3
    var title: String = ""
    var updateBy: String = ""
    var updateTime: String = ""
    var userName: String = ""
    /**
     * userRead is a String, not a Boolean.
     */
    var userRead: String = ""
    var noticeTypeDesc: String = ""
    var noticeTitle: String = ""
    var deptName: String = ""
    var prizeName: String = ""

}
