/*
 * Declares the callbacks through which a video list is set or extended with more videos.
 */
package com.evtevan.tradeunion.mvp.video.player_list

import com.evtevan.tradeunion.bean.Video

interface IPlayerView {
    fun setData(videoList: List<Video>)

    fun addMoreData(moreVideoList: List<Video>)
}
