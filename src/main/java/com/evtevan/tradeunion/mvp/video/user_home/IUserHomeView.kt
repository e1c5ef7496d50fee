/*
 * Callbacks through which the user-home presenter pushes results back: video pages and total, like
 * count, profile, follow state, status changes.
 */
package com.evtevan.tradeunion.mvp.video.user_home

import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.bean.VideoUser

interface IUserHomeView {

    fun setVideoData(videoList: List<Video>, total: Int)

    fun setLikeCount(total: Int)

    fun setUserInfo(videoUser: VideoUser)

    fun followUser(follow: Boolean)

    fun onUpdate(isRelease: Boolean, isRemoved: Boolean, position: Int)

}
