/*
 * Holds one notice with its text and timing fields, plus three audience lists of DeptRange,
 * PostRange and UserRange entries, all defaulting to empty values rather than null.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

class NoticeTotal : Serializable{


    /**
     * createBy :
     * createTime :
     * updateBy :
     * updateTime :
     * id : 57
     * noticeTitle : 通知:
     * noticeContent : 111111
     * pushRange : 1
     * relationValue :
     * noticeRelation :
     * noticeType : 2
     * noticeTime : 2023-11-21 11:10:30
     * textType : 0
     * deptRange : [{"messageNoticeId":57,"deptId":100,"deptName":""}]
     * postRange : [{"messageNoticeId":57,"postId":3,"postName":"高管人员"},{"messageNoticeId":57,"postId":1,"postName":"组织委员"}]
     * userRange : []
     */
    var createBy: String = ""
    var createTime: String = ""
    var updateBy: String = ""
    var updateTime: String = ""
    var id: Int = 0
    var noticeTitle: String = ""
    var noticeContent: String = ""
    var pushRange: String = ""
    var relationValue: String = ""
    var noticeRelation: String = ""
    var noticeType: String = ""
    var noticeTime: String = ""
    var textType: String = ""
    var closeTime: String = ""

    var noticeImage: String = ""
    /**
     * ifRead is inferred as Boolean from its false default, while pushRange, noticeType, textType
     * and removed are strings.
     */
    var ifRead = false
    var removed: String = ""


    /**
     * Each range list starts as an empty ArrayList, so iterating an unset range simply does
     * nothing.
     */
    var deptRange: List<DeptRange> = ArrayList()
    var postRange: List<PostRange> = ArrayList()
    var userRange: List<UserRange> = ArrayList()
}
