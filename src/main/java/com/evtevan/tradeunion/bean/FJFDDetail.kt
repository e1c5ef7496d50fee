/*
 * Holds the full detail of one report: its text, the reporter, its type, status and urgency, plus
 * lists of images and videos. Every field starts at zero or empty.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

class FJFDDetail : Serializable{

    var content :String ="" 
    var createBy :String ="" 
    var createTime :String ="" 
    var id :Int = 0
    /**
     * Starts empty, and each entry is one image string.
     */
    var images: MutableList<String> = mutableListOf()
    var nickName :String ="" 
    var realName :String ="" 
    var remark :String ="" 
    var reportTypeId :Int = 0
    var reportTypeName :String ="" 
    var status :String ="" 
    var updateBy :String ="" 
    var updateTime :String ="" 
    var urgentStatus :String ="" 
    var userAvatar :String ="" 
    /**
     * userId is a String here, while EnrollData keeps it as an Int.
     */
    var userId :String ="" 
    var userName :String ="" 
    /**
     * Each entry pairs an image string with a video string.
     */
    var videos: MutableList<FJFDVedio> = mutableListOf()
}
