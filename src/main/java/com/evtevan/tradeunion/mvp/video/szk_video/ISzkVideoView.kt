/*
 * Lets a presenter hand its view the list of videos to display.
 */
package com.evtevan.tradeunion.mvp.video.szk_video

import com.evtevan.tradeunion.bean.Video

interface ISzkVideoView {
    fun setData(videoList: MutableList<Video>)
}
