/*
 * Callbacks through which a second video screen receives videos, topics, themes, groups and a
 * season image from its presenter.
 */
package com.evtevan.tradeunion.mvp.main.video2

import com.evtevan.tradeunion.bean.SeasonImg
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.bean.VideoGroup

interface IVideo2View {
    fun setData(videoList: MutableList<Video>)
    fun setTopic(topicList: MutableList<VideoGroup>)
    fun setTheme(themeList: MutableList<VideoGroup>)
    fun setGroup(groupList: MutableList<VideoGroup>)
    fun setSeasonImg(seasonImg: SeasonImg?)
}
