/*
 * Mutable record of one follow relation, holding id, nickname and avatar for the owning user, a
 * fan and a followed user, plus flags for who follows whom.
 */
package com.evtevan.tradeunion.bean

class FansFollow {
    /**
     * Every field starts at zero, empty text or false, so an unassigned value reads as that
     * default.
     */
    var id :Int = 0
    var userId :Int = 0
    /** 自己的昵称 */
    var nickName :String = ""
    /** 自己的头像 */
    var userAvatar :String = ""
    var fansUserId :Int = 0
    var fansNickName :String = ""
    /** 粉丝头像 */
    var fansUserAvatar :String = ""
    /** 他/她关注的人 */
    var followUserId :Int = 0
    var followNickName :String = ""
    var followUserAvatar :String = ""
    /** 是否互相关注 */
    var mutualFollow :Boolean = false
    var createTime :String = ""
    var fansCount :Int = 0
    var avatar :String = ""
    var deptName :String = ""
    /** 我关注了她吗 */
    var youFollow :Boolean = false
    /** 她关注我了吗 */
    var heFollow :Boolean = false
}
