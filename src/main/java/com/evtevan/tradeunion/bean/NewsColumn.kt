/*
 * One news column of the two-level column tree; the presenters fill childrenList with the parsed
 * "children" entries. Serializable, because a column travels to NewsListAct as the "column" extra.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

class NewsColumn : Serializable {
    var id: Long = 0
    var name: String = ""
    var childrenList: MutableList<NewsColumn> = ArrayList()
}
