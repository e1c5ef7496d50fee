/*
 * Holds one category record whose properties all default to non-null values; the nested video
 * starts as a fresh Video instance.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

/**
 *    desc   : 栏目实体类
 */
class ProgramCategory : Serializable {

    var id: Long = 0
    var orderNum: Int = 0
    var createBy: String = ""
    var updateBy: String = ""
    var createTime: String = ""
    var updateTime: String = ""
    var startTime: String = ""
    var closeTime: String = ""
    var channelType: String = ""
    var status: String = ""
    var title: String = ""
    /**
     * Java serialization also writes this field, so Video must be Serializable too, or writing the
     * object fails.
     */
    var video: Video = Video()


}
