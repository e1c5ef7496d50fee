/*
 * Callbacks the video presenter uses to deliver loaded videos and category titles.
 */
package com.evtevan.tradeunion.mvp.function.minvideo

import com.evtevan.tradeunion.bean.Video

interface MinVideoView {
    fun setData(commentList: MutableList<Video>)
    fun businessAll()
}
