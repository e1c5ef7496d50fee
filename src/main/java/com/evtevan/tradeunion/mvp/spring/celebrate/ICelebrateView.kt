/*
 * Callback the presenter uses to hand its accumulated video list to the screen.
 */
package com.evtevan.tradeunion.mvp.spring.celebrate

import com.evtevan.tradeunion.bean.Video

interface ICelebrateView {

    fun setData(videoList: List<Video>)

}
