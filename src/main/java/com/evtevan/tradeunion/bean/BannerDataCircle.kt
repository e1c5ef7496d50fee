/*
 * Mutable holder for one banner record; each field defaults to 0 or an empty string, so an unset
 * field never reads as null.
 */
package com.evtevan.tradeunion.bean

class BannerDataCircle {

    var id  = 0
    var dataId = ""
    var columnId  = 0
    var columnName = ""
    var imgUrl = ""
    var title = ""
    var resourceConfig = ""
    var resourceConfigDesc = ""
    var recourceType = ""
    var recourceTypeDesc = ""
    var jumpUrl = ""
    var status = ""
    var statusDesc = ""
    var updateBy = ""
    var createBy = ""
    var updateTime = ""
    var createTime = ""
}
