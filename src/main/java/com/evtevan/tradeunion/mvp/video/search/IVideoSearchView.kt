/*
 * Contract a video search screen implements so its presenter can push saved search records and
 * video lists into it, and switch the shown type.
 */
package com.evtevan.tradeunion.mvp.video.search

import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.bean.VideoSearch
import com.evtevan.tradeunion.mvp.basemvp.IBaseView

interface IVideoSearchView : IBaseView {
    /**
     * 获取搜索记录
     */
    fun setSearchData(videoSearchList: MutableList<VideoSearch>)

    /**
     * 获取视频列表
     */
    fun setVideoData(videoList: MutableList<Video>)

    /**
     * 切换类型
     */
    fun setGroup(type: Int)
}
