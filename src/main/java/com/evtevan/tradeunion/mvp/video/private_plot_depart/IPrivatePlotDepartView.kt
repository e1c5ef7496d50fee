/*
 * Callback through which the presenter hands the loaded video list to its screen.
 */
package com.evtevan.tradeunion.mvp.video.private_plot_depart

import com.evtevan.tradeunion.bean.Video

interface IPrivatePlotDepartView {
    fun setData(videoList: List<Video>)
}
