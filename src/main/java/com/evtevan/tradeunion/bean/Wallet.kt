/*
 * Mutable holder for one wallet record: amount, exchange and send details, review result and
 * recipient name and open id, with every status kept as a plain string.
 */
package com.evtevan.tradeunion.bean

class Wallet {
    var createTime = ""
    var examineRemark = ""
    var examineStatus = ""
    var exchangeCode = ""
    var exchangeId = ""
    var exchangeStatus = ""
    var exchangeTime = ""
    var gainSource = ""
    var gainSourceDesc = ""
    var id: Long = 0
    var money = 0.0 //金额
    var receiveRemind = ""
    var sendStatus = ""
    var sendTime = ""
    var status = ""
    var templateId: Long = 0
    var userId: Long = 0
    var weiXinName = ""
    var weiXinOpenId = ""
}
