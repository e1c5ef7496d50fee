/*
 * Holds one greeting's text, time window and video; Serializable, so an instance can be serialized
 * whole.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

/**
 * 拜年祝福实体
 */
class SpringGreetings : Serializable {
    var id: Long = 0
    var title = ""

    var content = ""
    var beginTime = ""
    var endTime = ""
    var videoUrl = ""
    var coverImage = ""
}
