package com.evtevan.tradeunion.bean

import java.io.Serializable

/**
 * Mutable postal address entry that implements Serializable, so it can be written through Java
 * object serialization.
 */
class MyAddress : Serializable{
    var address: String = ""
    var area: String = ""
    var city: String = ""
    var contacts: String = ""
    var customerId: Int = 0
    var id: Int = 0
    var phone: String = ""
    var province: String = ""
    var isDefault : String= "0" //是否默认地址
}
