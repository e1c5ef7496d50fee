/*
 * Holds one collected content entry with its counters, cover and publishing data. It implements
 * Serializable, so instances can go through Java serialization, and every field starts at zero or
 * empty.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

class FJFDCollect : Serializable{
    var browseNum: Int = 0
    var collectNum: Int = 0
    var commentNum: Int = 0
    var coverImage: String =""
    var createBy: String =""
    var createTime: String =""
    var id :Int = 0
    var likeNum :Int = 0
    var pubTime :String =""
    var sourceId :String =""
    var status :String =""
    var title :String =""
    var updateBy :String =""
    var updateTime :String =""
}
