/*
 * Receives the presenter's accumulated system-notice and like lists for display.
 */
package com.evtevan.tradeunion.mvp.home.notice

import com.evtevan.tradeunion.bean.MyNotice
import com.evtevan.tradeunion.bean.Praise

interface INoticeView {
    fun setSystemData(systemList : List<MyNotice>)
    fun setPraiseData(praiseList: List<Praise>)
}
