/*
 * Lets the ranking presenter hand its loaded, rank-ordered videos to the screen.
 */
package com.evtevan.tradeunion.mvp.spring.ranking

import com.evtevan.tradeunion.bean.Video

interface IRankingVew {


    fun setData(videoList: MutableList<Video>)
}
