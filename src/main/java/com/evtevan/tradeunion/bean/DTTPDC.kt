/*
 * Holds one activity record as mutable fields, each starting at 0, false or an empty string until
 * the caller assigns it. It carries counters, a join flag, a linked questionnaire's id and title,
 * and schedule, location and audit text. The class does no checking or conversion. It implements
 * Serializable, so a whole instance can be written and read back through Java serialization.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

class DTTPDC :Serializable {

    /**
     * activityId
     * browseNum
     * collectNum
     * commentNum
     * enrollCount
     * ifJoin
     * orderNum
     * questionnaireId
     * activityBeginTime
     * activityEndTime
     * activityStatus
     * activityStatusName
     * activityTitle
     * questionnaireTitle
     * address
     * content
     * coverImage
     * createBy
     * createTime
     * enrollBeginTime
     * enrollEndTime
     * joinMode
     * latitude
     * longitude
     * showResult
     * status
     * updateBy
     * updateTime
     */
    var activityId = 0
    var browseNum = 0
    var collectNum = 0
    var commentNum = 0
    var enrollCount = 0
    /**
     * Starts false, so an instance that is never updated reads as not joined.
     */
    var ifJoin = false
    var orderNum = 0
    var questionnaireId = 0
    /**
     * All begin and end times, for the activity and for enrolment, are kept as raw strings, so any
     * ordering or time arithmetic needs the caller to parse them first.
     */
    var activityBeginTime = ""
    var activityEndTime = ""
    var activityStatus = ""
    var activityStatusName = ""
    var activityTitle = ""
    var questionnaireTitle = ""
    var address = ""
    var content = ""
    var coverImage = ""
    var createBy = ""
    var createTime = ""
    var enrollBeginTime = ""
    var enrollEndTime = ""
    var joinMode = ""
    /**
     * Coordinates are stored as text and must be converted by the caller before numeric use.
     */
    var latitude = ""
    var longitude = ""
    var showResult = ""
    var status = ""
    var updateBy = ""
    var updateTime = ""
}
