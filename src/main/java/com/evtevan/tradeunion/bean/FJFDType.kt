/*
 * Pairs a numeric type id with its title, and its only constructor requires both.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

class FJFDType :Serializable{
    var typeId = 0
    var title: String = ""

    constructor(typeId: Int, title: String) {
        this.typeId = typeId
        this.title = title
    }
}
