/*
 * Holds one report record as flat properties: ids of the video and the users involved, handling
 * fields, a reason with four image slots, and names and avatars for display; it can be
 * Java-serialized.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

class ReportNotice : Serializable {
    //id
    var id: Int = 0

    var videoId: Int = 0

    var videoUserId: Int = 0

    //处理人
    var handleUserId: Int = 0

    var accusationUserId: Int = 0

    //头像
    var accusationUserAvatar: String = ""

    //昵称
    var accusationUserNickName: String = ""

    //举报时间
    var createTime: String = ""

    var handleExplain: String = ""

    //举报结果
    var handleResult: String = ""

    //处理时间
    var handleTime: String = ""

    var reason: String = ""
    /**
     * The four image slots are separate properties, not a list, and any unused slot stays an empty
     * string.
     */
    var reasonImg1: String = ""
    var reasonImg2: String = ""
    var reasonImg3: String = ""
    var reasonImg4: String = ""
    var remark: String = ""
    var videoTitle: String = ""

    //头像
    var videoUserAvatar: String = ""

    //昵称
    var videoUserNickName: String = ""

    var videoCoverImg: String = ""

}
