/*
 * Holds one prize record in mutable properties with zero or empty-string defaults, and can be
 * Java-serialized.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

class Prize : Serializable {
    var id: Long = 0L
    var prizeId: Long = 0L  //奖品id
    var createTime: String = ""  //兑换时间
    var issuerDate: String = ""  //兑换时间
    var lssuerCode: String = ""  //核销码
    var prizeName: String = ""
    var imgPath: String = ""
    var prizeType: String = ""  //奖励类型 item代表实物  coin 代表金币 privilege代表优惠券
    /**
     * Status codes are stored as strings, so compare with "1", not the number 1.
     */
    var receive: String = ""  //领取状态  1为已领取  0 为未领取 2 为领取中

}
