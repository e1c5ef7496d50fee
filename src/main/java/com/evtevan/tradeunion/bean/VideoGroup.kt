/*
 * A video group, theme or topic entry used as a filter; Serializable, because Video holds lists of
 * it and Video travels as a serializable extra. A theme also carries its themeType ("0" union
 * theme, "1" self-chosen) and the department it belongs to.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

class VideoGroup : Serializable {
    var id: Int = 0
    var typeKey: String = ""
    var title: String = ""
    var remark: String = ""
    var themeType: String = ""
    var deptId: Int = 0
    var deptName: String = ""
}
