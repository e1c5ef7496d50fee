/*
 * Receives the presenter's accumulated video list and a season image, which is null when none
 * matched.
 */
package com.evtevan.tradeunion.mvp.video.history_video

import com.evtevan.tradeunion.bean.SeasonImg
import com.evtevan.tradeunion.bean.Video

interface IHistoryVideoView {
    fun setData(videoList: List<Video>)
    fun setSeasonImg(seasonImg: SeasonImg?)
}
