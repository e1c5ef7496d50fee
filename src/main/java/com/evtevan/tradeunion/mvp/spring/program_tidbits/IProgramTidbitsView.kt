/*
 * Contract through which the presenter hands the activity its accumulated video list.
 */
package com.evtevan.tradeunion.mvp.spring.program_tidbits

import com.evtevan.tradeunion.bean.Video

interface IProgramTidbitsView {
    fun setData(videoList: MutableList<Video>)
}
