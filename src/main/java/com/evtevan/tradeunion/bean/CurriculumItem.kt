/*
 * Serializable entry with a fileUrl and type; numeric fields default to 0, isClock to false and
 * text fields to empty strings.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

class CurriculumItem() : Serializable {

    var chapterId = 0
    var courseId = 0

    var createBy  = ""
    var  createTime = ""

    var id  = 0
    var fileUrl  = ""

    var type  = ""

    var isClock = false

    var title  = ""

    var updateBy  = ""

    var updateTime  = ""

    var myStatus = 0
    var removed = 0
    var sort = 0

}
