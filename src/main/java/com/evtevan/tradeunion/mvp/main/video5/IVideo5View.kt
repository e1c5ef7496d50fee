/*
 * Callback contract through which a presenter hands its view the topic groups, the video list and
 * a Video5JGQ record.
 */
package com.evtevan.tradeunion.mvp.main.video5

import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.bean.Video5JGQ
import com.evtevan.tradeunion.bean.VideoGroup

interface IVideo5View {
    fun setTopic(topicList: List<VideoGroup>)
    fun setData(videoList: MutableList<Video>)
    fun setJgq(jgq: Video5JGQ)
}
