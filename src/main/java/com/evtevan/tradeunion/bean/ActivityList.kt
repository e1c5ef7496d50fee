/*
 * Mutable record of one activity; built with no arguments, each Int starts at 0 and each String
 * starts empty, so none begins null.
 */
package com.evtevan.tradeunion.bean

class ActivityList {
    var id: Int = 0
    var sort: Int = 0
    var storeId: Int = 0
    var cover: String = ""
    var createBy: String = ""
    var createTime: String = ""
    var des: String = ""
    var name: String = ""
    var removed: String = ""
    var source: String = ""
    var status: String = ""
    var updateBy: String = ""
    var updateTime: String = ""
}
