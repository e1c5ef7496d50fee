/*
 * Mutable record of one commodity exchange: the item, stock and quantity counts, points cost,
 * status, times and exchanging user.
 */
package com.evtevan.tradeunion.bean

class MyGoods {
    var commodityName: String = ""
    var commodityStock: Int = 0
    var commodityType: String = ""
    var convertedQuantity: Int = 0
    var exchangeIntergral: Int = 0
    var exchangeStatus: String = ""
    var exchangeTime: String = ""
    var receiveTime: String = ""
    /**
     * id is a Long, while userId is an Int.
     */
    var id: Long = 0
    var imageUrl: String = ""
    var issuerCode: String = ""
    var userId: Int = 0
    var userNickName: String = ""
    var userPhone: String = ""
    var serRealName: String = ""
}
