/*
 * Contract through which the program presenter delivers its video list.
 */
package com.evtevan.tradeunion.mvp.spring.program

import com.evtevan.tradeunion.bean.Video

interface IProgramView {
    fun setData(videoList: List<Video>)
}
