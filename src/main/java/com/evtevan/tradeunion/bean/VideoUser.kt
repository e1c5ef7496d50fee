/*
 * A user's video counts, and the real name shown when realNameAuthentication is true.
 */
package com.evtevan.tradeunion.bean

class VideoUser {
    var followCount: Int = 0
    var fansCount: Int = 0
    var praiseCount: Int = 0
    var realName: String = ""
    var realNameAuthentication = false
}
