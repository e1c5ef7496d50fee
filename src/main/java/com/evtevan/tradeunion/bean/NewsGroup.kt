/*
 * Pairs a column name and id with its list of News records.
 */
package com.evtevan.tradeunion.bean

class NewsGroup {
    /**
     * columnName :
     * columnId : 0
     * newsList : [News]
     */
    var columnName: String = ""
    var columnId: Long = 0
    var newsList: MutableList<News> = ArrayList()
}
