/*
 * A flat, mutable record with a no-argument constructor, where every field defaults to zero or an
 * empty string. One class holds fields for live streams, pictures, news, video and links, and
 * nothing in it ties which fields are filled to type or jumpType.
 */
package com.evtevan.tradeunion.bean

class SportsHome {
    var id: Int = 0
    var orderNum: Int = 0
    var createBy: String = ""
    var updateBy: String = ""
    var updateTime: String = ""
    var createTime: String = ""
    var removed: String = ""
    var status: String = ""
    var recommendStatus: String = ""
    var coverPictureUrl: String = ""
    var fileUrl: String = ""
    var flashContent: String = ""
    var jumpType: String = ""
    var logoUrl: String = ""
    var signUpId: String = ""
    var projectName: String = ""
    var liveStatus: String = ""
    var liveTitle: String = ""
    var liveUrl: String = ""
    var playBackUrl: String = ""
    var qrCodePictureUrl: String = ""
    var pictureTitle: String = ""
    var pictureUrl: String = ""
    var productName: String = ""
    var contentTitle: String = ""
    var newsContent: String = ""
    var linkUrl: String = ""
    var videoUrl: String = ""
    var dynamicHeading: String = ""
    var laborUnionCloudId: String = ""
    var type: String = ""
    var programTitle: String = ""
}
