/*
 * Callbacks through which the presenter pushes fetched videos, video categories and the chosen
 * department to the screen.
 */
package com.evtevan.tradeunion.mvp.video.video_list

import com.evtevan.tradeunion.bean.DeptSecond
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.bean.VideoType

interface IVideoListView {
    fun setData(videoList: List<Video>)
    fun setCategory(categoryList: List<VideoType>)
    fun setDept(dept: DeptSecond)
}
