/*
 * Holds one news record as mutable properties with non-null defaults, so a field missing from its
 * source stays an empty string or zero rather than null. Implementing Serializable lets a whole
 * record pass through Java serialization.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

class News : Serializable{
    /**
     * createBy :
     * createTime :
     * updateBy :
     * updateTime :
     * id : 0
     * newsId : 0
     * columnId : 0
     * newsContent :
     * newsTitle :
     * collectNum : 0
     * commentNum : 0
     * likeNum : 0
     * status :
     * channelName :
     * browseNum : 0
     * imgUrl :
     * pageOrder : 0
     * deptId : 0
     * categoryId : 0
     * isCollect :
     * isLike :
     */
    var createBy: String = ""
    var createTime: String = ""
    var updateBy: String = ""
    var updateTime: String = ""
    var id: Int = 0
    var newsId: Int = 0
    var columnId: Int = 0
    var newsContent: String = ""
    var newsTitle: String = ""
    var collectNum: Int = 0
    var commentNum: Int = 0
    var likeNum: Int = 0
    var status: String = ""
    var channelName: String = ""
    var browseNum: Int = 0
    @get:JvmName("imgUrl") var imgUrl: String = ""
    fun getImgUrl() = imgUrl
    var pageOrder: Int = 0
    var deptId: Int = 0
    var categoryId: Int = 0
    /**
     * isCollect and isLike are strings, not booleans, so checks on them compare text values.
     */
    var isCollect: String = ""
    var isLike: String = ""
}
