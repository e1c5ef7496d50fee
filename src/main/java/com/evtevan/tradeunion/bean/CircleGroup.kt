/*
 * Pairs a letter with its circles; the list starts empty, not null.
 */
package com.evtevan.tradeunion.bean

class CircleGroup() {

    var letter: String=""
    var circleList: MutableList<Circle> = ArrayList<Circle>()


}
