/*
 * Links one department entry, by deptId and deptName, to a notice id.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

class DeptRange : Serializable {
    /**
     * messageNoticeId : 57
     * deptId : 100
     * deptName :
     */
    var id = 0
    var messageNoticeId = 0
    var deptId = 0
    var deptName: String = ""
}
