/*
 * Banner item for the XBanner library, which reads its picture and caption through the two
 * overrides; Serializable lets it be passed whole.
 */
package com.evtevan.tradeunion.bean

import com.stx.xhb.xbanner.entity.BaseBannerInfo
import java.io.Serializable

class BannerInfo(): BaseBannerInfo, Serializable  {

    /**
     * 轮播条图片地址
     */
    var imgUrl :String  =""

    /**
     * 轮播图标题
     */
    var tittle = ""

    /**
     * 专区封面图片地址
     */
    @get:JvmName("coverPictureUrl") var coverPictureUrl = ""
    fun getCoverPictureUrl() = coverPictureUrl

    @get:JvmName("dynamicHeading") var dynamicHeading = ""
    fun getDynamicHeading() = dynamicHeading

    @get:JvmName("laborUnionCloudId") var laborUnionCloudId = ""
    fun getLaborUnionCloudId() = laborUnionCloudId

    @get:JvmName("type") var type = ""
    fun getType() = type

    /**
     * 视频地址
     */
    @get:JvmName("videoUrl") var videoUrl = ""
    fun getVideoUrl() = videoUrl

    override fun getXBannerUrl(): Any {
        return imgUrl
    }

    /**
     * The caption comes from tittle, not title.
     */
    override fun getXBannerTitle(): String {
        return tittle
    }
}
