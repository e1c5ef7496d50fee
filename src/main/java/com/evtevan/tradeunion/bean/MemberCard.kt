/*
 * Serializable mutable record whose fields start at 0 or an empty string.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

class MemberCard : Serializable {
    var id = 0
    var createTime = ""
    var des = ""
    var name = ""
}
