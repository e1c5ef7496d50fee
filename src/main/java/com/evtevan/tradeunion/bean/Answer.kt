/*
 * Serializable answer-sheet record built with no arguments; numeric counters and limits start at 0
 * and text fields start empty.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

class Answer : Serializable {
    var accuracyReward: Int = 0
    var answerSheetId: Int = 0
    var commentNum: Int = 0
    var completeCount: Int = 0
    var orderNum: Int = 0
    var rewardCountLimit: Int = 0
    var rewardValue: Int = 0
    var submitCount: Int = 0
    var answerSheetTitle: String = ""
    var beginTime: String = ""
    var content: String = ""
    var coverImage: String = ""
    var endTime: String = ""
    var createBy: String = ""
    var createTime: String = ""
    var ifRanking: String = ""
    var joinRange: String = ""
    /**
     * Unlike the Int counters above, limitCount is held as a String, so any arithmetic on it needs
     * parsing first.
     */
    var limitCount: String = ""
    var status: String = ""
    var updateBy: String = ""
    var updateTime: String = ""
    var showResult: String = ""
}
