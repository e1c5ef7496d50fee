/*
 * One online vote sheet as listed and shown in detail; limitCount is text, "0" or empty meaning no
 * limit, and completeCount is how often the user has voted.
 */
package com.evtevan.tradeunion.bean

class VoteSheet {
    var voteSheetId: Int = 0
    var completeCount: Int = 0
    var voteSheetTitle: String = ""
    var coverImage: String = ""
    var content: String = ""
    var beginTime: String = ""
    var endTime: String = ""
    var createTime: String = ""
    var limitCount: String = ""
}
