/*
 * Holds a department record with its id, parent link, short name, banner image URL and theme
 * counts.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

class DeptSecond :Serializable{

    /**
     * ancestors
     * deptId
     * deptName
     * deptNameList
     * deptNameList2
     * id
     * parentId
     * simpleDeptName
     * bannerImgUrl
     * themeCount
     * themeVideoCount
     */
    var ancestors = ""
    var deptId = 0
    var deptName = ""
    /**
     * Both name-list fields are single strings, so any splitting into items is left to the caller.
     */
    var deptNameList = ""
    var deptNameList2 = ""
    var id = 0
    var parentId = 0
    var simpleDeptName = ""
    var bannerImgUrl = ""
    var themeCount = 0
    var themeVideoCount = 0
}
