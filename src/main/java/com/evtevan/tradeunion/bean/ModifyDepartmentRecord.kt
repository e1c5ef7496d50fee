/*
 * Mutable record of one user's department change, with the department ids and name lists from
 * before and after the change.
 */
package com.evtevan.tradeunion.bean

class ModifyDepartmentRecord {
    var afterDeptId: Int = 0
    var beforeDeptId: Int = 0
    var id: Int = 0
    var userId: Int = 0
    /**
     * All string fields default to an empty string, never null.
     */
    var deptNameList: String= ""
    var afterDeptNameList: String = ""
    var createBy: String = ""
    var createTime: String = ""
    var remark: String = ""
    var removed: String = ""
    var status: String = ""
    var updateBy: String = ""
    var updateTime: String = ""
}
