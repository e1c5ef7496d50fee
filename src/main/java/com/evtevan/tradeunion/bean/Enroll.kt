/*
 * Holds one activity as seen for enrolment, as mutable fields starting at 0, false or an empty
 * string. Its fields mostly match the join-based activity record, but it uses ifEnroll in place of
 * ifJoin and has no questionnaire or showResult fields. It is Serializable, so an instance can be
 * sent whole through Java serialization.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

class Enroll :Serializable {
    /**
     * activityId
     * activityBeginTime
     * activityEndTime
     * activityStatus
     * activityStatusName
     * activityTitle
     * address
     * browseNum
     * collectNum
     * commentNum
     * content
     * coverImage
     * createBy
     * createTime
     * enrollBeginTime
     * enrollCount
     * enrollEndTime
     * ifEnroll
     * joinMode
     * latitude
     * longitude
     * orderNum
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
     * Starts false, so an instance that is never updated reads as not enrolled.
     */
    @set:JvmName("ifEnroll") var ifEnroll = false
    fun setIfEnroll(ifEnroll: Boolean) { this.ifEnroll = ifEnroll }
    var orderNum = 0
    /**
     * Schedule fields are raw strings, and the caller must parse them before comparing them.
     */
    var activityBeginTime = ""
    var activityEndTime = ""
    var activityStatus = ""
    var activityStatusName = ""
    var activityTitle = ""
    var address = ""
    var content = ""
    var coverImage = ""
    var createBy = ""
    var createTime = ""
    var enrollBeginTime = ""
    var enrollEndTime = ""
    var joinMode = ""
    /**
     * Latitude and longitude stay text, as in the join-based record.
     */
    var latitude = ""
    var longitude = ""
    var status = ""
    var updateBy = ""
    var updateTime  = ""
}
