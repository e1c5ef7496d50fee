/*
 * Holds Classroom's fields plus a types list of Ints, which starts empty; unlike Classroom it is
 * not Serializable.
 */
package com.evtevan.tradeunion.bean

class ClassroomDetail() {
    var all: Int= 0
    var commentNum: Int= 0
    var des: String=""
    var cover: String=""
    var lecturer: String=""
    var finish = 0
    var id = 0
    var logNum = 0
    var myStatus = 0
    var timerNum = 0
    var title: String=""
    var types: List<Int> = ArrayList<Int>()
}
