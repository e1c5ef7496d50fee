/*
 * Holds one list item's title, cover image, link and status; every field defaults to zero or
 * empty.
 */
package com.evtevan.tradeunion.bean

/**
 * 五爱联怀-动态
 */
class Spring5Dynamic {
    var id = 0L
    var orderNum = 0
    var status = ""
    var statusDesc = ""
    var createTime = ""

    var coverImage = ""
    var title = ""
    var url = ""
}
