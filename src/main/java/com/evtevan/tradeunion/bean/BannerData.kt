/*
 * Mutable banner record with no-argument construction; ids start at 0 and text fields start empty.
 */
package com.evtevan.tradeunion.bean

class BannerData {
    var columnId: Int = 0
    var id: Int = 0
    /**
     * Unlike id and columnId, dataId is a String, so it keeps whatever text form it is given.
     */
    var dataId: String = ""
    var columnName: String = ""
    var imgUrl: String = ""
    var title: String = ""
    var resourceConfig: String = ""
    var resourceConfigDesc: String = ""
    var recourceType: String = ""
    var recourceTypeDesc: String = ""
    var jumpUrl: String = ""
    var status: String = ""
    var statusDesc: String = ""
    var updateBy: String = ""
    var createBy: String = ""
    var updateTime: String = ""
    var createTime: String = ""
}
