/*
 * Holds one season image record as plain properties with empty defaults; it is not Serializable.
 */
package com.evtevan.tradeunion.bean

class SeasonImg {

    var id: Int = 0
    var typeKey: String = ""
    var advertImg: String = ""
    var typeName: String = ""
    var seasonNumber: String = ""
    var platform: String = ""
    var seasonNumberDesc: String = ""

}
