/*
 * Mutable record of one entry with coordinates, media links, a status, battery level, step count
 * and ordering, all defaulting to empty or zero.
 */
package com.evtevan.tradeunion.bean

// "latitude":"纬度",
// "longitude":"经度",
// "imageUrl":"图片url",
// "status":"状态值:NORMAL PAUSED",
// "voiceUrl":"语音地址",
// "electricAuantity":"电量",
// "taskStepNumber":"步数",
// "id":"字段id",
// "remark":"备注"
class Field {
    var latitude = ""
    var longitude = ""
    var imageUrl = ""
    var status = ""
    var voiceUrl = ""
    var remark = ""
    /**
     * Battery level is kept as a String, unlike the Int step count below.
     */
    var electricAuantity = ""
    var taskStepNumber = 0
    var id: Long = 0
    var orderNum = 0
    var hikingLandmarkName = ""
}
