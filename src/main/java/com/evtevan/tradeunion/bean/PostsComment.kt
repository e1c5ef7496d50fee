/*
 * Holds one comment on a circle post, with review fields and author details; circlePostsId ties it
 * to a Posts record.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

/**
 *@ClassName      PostsComment
 *@Description    社区-帖子-评论
 */

class PostsComment : Serializable {
    var createBy: String = ""
    var createTime: String = ""
    var updateBy: String = ""
    var updateTime: String = ""
    var id: Long = 0
    var circlePostsId: Int = 0
    var content: String = ""
    var rejectReason:String= ""
    var systemComment:String= ""
    var postsTitle: String = ""
    /**
     * S = "提交"
     * W = "待审核"
     * Y = "审核通过"
     * N = "审核驳回"
     */
    var status: String = ""
    /**
     * userId is a String here, unlike the Int userId on Posts, so matching the two needs a
     * conversion.
     */
    var userId: String = ""
    var userName: String = ""
    var nickName: String = ""
    var removed: String = ""
    var realName: String = ""
    var userAvatar: String = ""
}
