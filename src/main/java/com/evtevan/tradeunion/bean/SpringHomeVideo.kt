/*
 * Describes one video with its time window, display area and show type; Serializable, so it can be
 * serialized whole.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

/**
 * 春季视频
 */
class SpringHomeVideo : Serializable {
    var id: Int = 0
    var beginTime = ""
    var endTime = ""
    var coverImage = ""
    var displayArea = ""
    var showType = ""
    var title = ""
    var url = ""
    var status = ""

}
