/*
 * Contract the report notice screen implements to receive loaded rows.
 */
package com.evtevan.tradeunion.mvp.video.report_notice

import com.evtevan.tradeunion.bean.ReportNotice

interface IReportNoticeView {

    fun setData(reportList: MutableList<ReportNotice>)
}
