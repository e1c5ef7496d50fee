/*
 * Defines the single callback through which the presenter hands a video list to the screen.
 */
package com.evtevan.tradeunion.mvp.video.manage_list

import com.evtevan.tradeunion.bean.Video

interface IManageListView {
    fun setData(videoList: MutableList<Video>)
}
