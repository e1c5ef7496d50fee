/*
 * One department's review of a video: who reviewed it (0 when nobody has) and the result code.
 */
package com.evtevan.tradeunion.bean

class VideoHandle {
    var operUserId: Int = 0
    var operResult: String = ""
}
