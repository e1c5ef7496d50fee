/*
 * Holds one report summary with the same fields as FJFDDetail but without its image and video
 * lists, and, unlike FJFDDetail, it is not Serializable.
 */
package com.evtevan.tradeunion.bean

class FJFDReport {
    var content: String = ""
    var createBy: String = ""
    var createTime: String = ""
    var id: Int = 0
    var nickName: String = ""
    var realName: String = ""
    var remark: String = ""
    var reportTypeId: Int = 0
    var reportTypeName: String = ""
    var status: String = ""
    var updateBy: String = ""
    var updateTime: String = ""
    var urgentStatus: String = ""
    var userAvatar: String = ""
    var userId: String = ""
    var userName: String = ""

}
