/*
 * Holds one praise record tied to a video by videoId, with the user's profile fields, the video's
 * title and cover, and two follow flags.
 */
package com.evtevan.tradeunion.bean

class Praise {
    /**
     * userNickName :
     * createTime :
     * videoId : 320
     * userId : 29
     * videoTitle :
     * videoCoverImg :
     * id : 49
     * realName :
     * userAvatar :
     */
    var userNickName: String = ""
    var createTime: String = ""
    /**
     * videoId and id are Long, while userId is an inferred Int.
     */
    var videoId: Long = 0
    var userId = 0
    var videoTitle: String = ""
    var videoCoverImg: String = ""
    var id: Long = 0
    var realName: String = ""
    var userAvatar: String = ""

    var followHim: Boolean = false

    var followYou: Boolean = false
}
