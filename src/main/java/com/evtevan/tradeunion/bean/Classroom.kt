/*
 * Serializable course summary; every field starts at 0 or an empty string, so none is null.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

class Classroom() : Serializable {
    var title: String=""
    var cover: String=""
    var des: String=""
    var lecturer: String=""
    var all = 0
    var logNum = 0

    var commentNum = 0
    var id = 0
    var myStatus = 0

    var finish = 0
    var timerNum = 0

}
