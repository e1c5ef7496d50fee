/*
 * Callbacks the report presenter uses to return upload and submit results to the screen.
 */
package com.evtevan.tradeunion.mvp.video.report

import com.evtevan.tradeunion.mvp.basemvp.IBaseView

interface IReportView : IBaseView {

    fun onUploadPic(picUrl:String)

    fun onReportSuccess()

}
