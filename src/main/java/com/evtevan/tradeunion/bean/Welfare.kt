/*
 * Serializable holder for one welfare item with numeric id and type id.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

class Welfare : Serializable {
    var address = ""
    var cover = ""
    var des = ""
    var id = 0
    var name = ""
    var typeId = 0

}
