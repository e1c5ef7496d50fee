/*
 * Callbacks through which the presenter hands the screen its season image, video list and topic
 * entries.
 */
package com.evtevan.tradeunion.mvp.main.video4

import com.evtevan.tradeunion.bean.SeasonImg
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.bean.VideoGroup

interface IVideo4View {
    fun setSeasonImg(seasonImg: SeasonImg?)
    fun setData(videoList: MutableList<Video>)
    fun setTopic(topicList: MutableList<VideoGroup>)
}
