/*
 * Callbacks the report-detail presenter uses to hand results to its screen.
 */
package com.evtevan.tradeunion.mvp.video.report_detail

import com.evtevan.tradeunion.bean.Video

interface IReportDetailView {
    fun setHandleExplain(handleExplain: String)
    fun onGetVideo(video: Video)
}
