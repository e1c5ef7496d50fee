/*
 * Holds one couplet with its author, department, category and type; every field defaults to zero
 * or an empty string, never null.
 */
package com.evtevan.tradeunion.bean

/**
 * 五爱联怀-春联
 */
class Spring5Couplets {
    var id = 0L
    var orderNum = 0

    var createBy = ""
    var createTime = ""
    var updateBy = ""
    var updateTime = ""

    var status = ""
    var author = ""
    var deptName = ""
    var categoryName = ""
    var coupletsType = ""
    var upperText = ""
    var lowerText = ""
    var centerText = ""
}
