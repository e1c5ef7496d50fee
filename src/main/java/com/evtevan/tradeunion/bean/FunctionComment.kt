/*
 * Mutable record of one comment tied to an exam or course by id, with author details and review
 * state; every field defaults to empty or zero.
 */
package com.evtevan.tradeunion.bean

class FunctionComment {
    var answerSheetId = 0 //在线考试的id

    var courseId = 0 //课程的id

    var content = "" //评论内容

    var course = ""
    var id = 0 //评论id

    var createBy = "" //评论人用户名

    var createTime = ""
    var rejectReason = ""
    var removed = "" //string，0否1是

    var status = "" //1通过2拒绝0待审
    var updateTime = ""
    var avatar = "" //用户头像
    var username = "" //工会系统用户表的工号

    var realName = "" //工会系统用户表的姓名
    var userId = 0 //工号id
    var userAvatar = "" //悬浮球列表-我关注别人家的头像
}
