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
    @get:JvmName("createTime") var createTime: String = ""
    fun getCreateTime() = createTime
    var removed: String = ""
    var status: String = ""
    var recommendStatus: String = ""
    @get:JvmName("coverPictureUrl") var coverPictureUrl: String = ""
    fun getCoverPictureUrl() = coverPictureUrl
    var fileUrl: String = ""
    var flashContent: String = ""
    @get:JvmName("jumpType") var jumpType: String = ""
    fun getJumpType() = jumpType
    @get:JvmName("logoUrl") var logoUrl: String = ""
    fun getLogoUrl() = logoUrl
    @get:JvmName("signUpId") var signUpId: String = ""
    fun getSignUpId() = signUpId
    @get:JvmName("projectName") var projectName: String = ""
    fun getProjectName() = projectName
    @get:JvmName("liveStatus") var liveStatus: String = ""
    fun getLiveStatus() = liveStatus
    @get:JvmName("liveTitle") var liveTitle: String = ""
    fun getLiveTitle() = liveTitle
    @get:JvmName("liveUrl") var liveUrl: String = ""
    fun getLiveUrl() = liveUrl
    @get:JvmName("playBackUrl") var playBackUrl: String = ""
    fun getPlayBackUrl() = playBackUrl
    var qrCodePictureUrl: String = ""
    @get:JvmName("pictureTitle") var pictureTitle: String = ""
    fun getPictureTitle() = pictureTitle
    @get:JvmName("pictureUrl") var pictureUrl: String = ""
    fun getPictureUrl() = pictureUrl
    @get:JvmName("productName") var productName: String = ""
    fun getProductName() = productName
    @get:JvmName("contentTitle") var contentTitle: String = ""
    fun getContentTitle() = contentTitle
    @get:JvmName("newsContent") var newsContent: String = ""
    fun getNewsContent() = newsContent
    var linkUrl: String = ""
    var videoUrl: String = ""
    var dynamicHeading: String = ""
    var laborUnionCloudId: String = ""
    var type: String = ""
    var programTitle: String = ""
}
