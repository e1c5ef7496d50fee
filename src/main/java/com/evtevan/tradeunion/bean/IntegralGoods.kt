/*
 * Mutable record for a points-exchange commodity that keeps item, merchant, delivery-address and
 * exchange-log fields together in one object.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

/**
 * Because the class is Serializable, every field, including the receiver and order details, goes
 * along when the object is serialized.
 */
class IntegralGoods : Serializable {
    var id = 0
    var commodityName = ""
    var commodityStock = 0
    var commodityType = ""
    var convertedQuantity = 0
    var exchangeIntergral = 0
    var imageUrl = ""
    var commodityDescribe = ""
    var commodityDetail = ""
    var merchantId = 0
    var merchantName = ""
    var merchantAddress = ""
    var businessHours = ""// 营业时间
    var phoneNum = ""
    var addressId = 0
    var province = ""
    var area = ""
    var city = ""
    var defaultAddress = ""//  默认收货地址
    var receiveAddress = ""//详细地址
    var receivePhone = ""
    var receiveUser = ""
    var verificationType = ""
    /**
     * The coordinates default to 0.0, so an unset location cannot be told apart from a real 0.0
     * value.
     */
    var latitude=0.0
    var longitude=0.0
    var userId=0
    var commodityLogId=""
    var exchangeStatus=""
    var exchangeTime=""
    var issuerCode=""
    var receiveTime=""
    var userNickName=""
    var userPhone=""
    var userRealName=""
    var orderNo=""
    var issuer=""

}
