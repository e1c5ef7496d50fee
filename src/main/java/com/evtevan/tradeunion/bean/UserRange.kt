/*
 * Links one user entry, by userId, to a notice id.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

class UserRange : Serializable {
    var id = 0
    var messageNoticeId = 0
    var userId = 0
}
