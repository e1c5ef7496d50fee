/*
 * Serializable address record; every field starts at 0 or empty except defaultAddress.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

class Address : Serializable {
    var id: Int = 0
    var userid: Int = 0
    var createBy: String = ""
    var updateBy: String = ""
    var createTime: String = ""
    var updateTime: String = ""
    var area: String = ""
    var city: String = ""
    /**
     * Starts as the string "0" rather than empty, so a fresh instance already carries a value
     * here.
     */
    var defaultAddress: String = "0"
    var province: String = ""
    var receiveAddress: String = ""
    var receivePhone: String = ""
    var receiveUser: String = ""
    var verificationType: String = ""
}
