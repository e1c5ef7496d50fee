/*
 * Stores one search word and its order number as a LitePal table row.
 */
package com.evtevan.tradeunion.bean

import org.litepal.crud.LitePalSupport

/**
 * Extending LitePalSupport gives each instance save and delete methods for its row.
 */
class SearchWords :LitePalSupport(){

    var orderNum : Int = 0
    var words : String = ""

}
