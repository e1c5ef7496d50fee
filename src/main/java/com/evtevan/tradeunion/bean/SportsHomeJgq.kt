package com.evtevan.tradeunion.bean

class SportsHomeJgq(@get:JvmName("imageId") var imageId: Int, @get:JvmName("imgUrl") var imgUrl: String, @get:JvmName("jgqText") var jgqText: String) {
    fun getImageId() = imageId
    fun getImgUrl() = imgUrl
    fun getJgqText() = jgqText
}
