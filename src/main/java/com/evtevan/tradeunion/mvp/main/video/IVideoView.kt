/*
 * Callbacks through which a presenter delivers videos, categories and a recording go-ahead.
 */
package com.evtevan.tradeunion.mvp.main.video

import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.bean.VideoType

interface IVideoView {
    fun setData(videoList: MutableList<Video>)
    fun setCategory(categoryList: MutableList<VideoType>)
    fun record()
}
