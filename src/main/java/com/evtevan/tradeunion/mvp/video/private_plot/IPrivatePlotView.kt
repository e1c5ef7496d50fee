/*
 * View contract for a page that receives a department list and that department's themed videos,
 * plus the base loading callbacks.
 */
package com.evtevan.tradeunion.mvp.video.private_plot

import com.evtevan.tradeunion.bean.DeptSecond
import com.evtevan.tradeunion.bean.ThemeVideo
import com.evtevan.tradeunion.mvp.basemvp.IBaseView

interface IPrivatePlotView : IBaseView{
    fun setDeptData(deptList: List<DeptSecond>)

    fun setVideoData(themeVideoList: List<ThemeVideo>)
}
