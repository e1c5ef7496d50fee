/*
 * A merchant type of the member-welfare screen: the id filters the list, the name labels the tab.
 */
package com.evtevan.tradeunion.bean

class BusinessList {
    var id: Int = 0
    var name: String = ""
}
