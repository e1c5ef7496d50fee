/*
 * Links one post entry, by postId and postName, to a notice id.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

class PostRange : Serializable {
    /**
     * messageNoticeId : 57
     * postId : 3
     * postName : 高管人员
     */
    var id = 0
    var messageNoticeId = 0
    var postId = 0
    var postName: String = ""
}
