/*
 * Holds one circle post with its author details, counters, flags and embedded comments. It
 * implements Serializable, and its defaults keep every property non-null.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

class Posts : Serializable {

    /**
     * createBy :
     * createTime :
     * updateBy :
     * updateTime :
     * postsCommentList :
     * circlePostsId : 4
     * postsTitle : Java
     * circleId : 1
     * lookCount : 1
     * likedCount : 0
     * commentCount : 0
     * status :
     * userName :
     * nickName :
     * removed :
     * orderNum : 1
     * pageTop : N
     * realName :
     * userAvatar :
     * ifLiked : false
     * ifFollow : false
     * userId : 0
     */
     var imageUrls: List<String> = ArrayList()
    var createBy: String = ""
    var orderNum = 0
    var createTime: String = ""
    var updateBy: String = ""
    var ifLiked = false
    var updateTime: String = ""
    /**
     * Embedded comments are PostsComment objects, which also implement Serializable, so they can
     * be serialized together with the post.
     */
    var postsCommentList: List<PostsComment> = ArrayList()
    var circlePostsId = 0
    var postsTitle: String = ""
    var remark: String = ""
    var circleId = 0
    var circleName: String = ""
    var lookCount = 0
    var likedCount = 0
    var commentCount = 0
    var status: String = ""
    var userName: String = ""
    var nickName: String = ""
    var removed: String = ""
    var pageTop: String = ""
    var realName: String = ""
    var userAvatar: String = ""
    var ifFollow = false
    var userId:  Int = 0
}
