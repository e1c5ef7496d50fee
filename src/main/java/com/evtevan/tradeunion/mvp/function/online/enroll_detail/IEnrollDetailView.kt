/*
 * setData signals that the presenter's enroll is loaded. The others receive its accumulated lists.
 */
package com.evtevan.tradeunion.mvp.function.online.enroll_detail

import com.evtevan.tradeunion.bean.DTTPDComment
import com.evtevan.tradeunion.bean.EnrollData

interface IEnrollDetailView {
    fun setData()
    fun setCommentData(commentList: MutableList<DTTPDComment>)
    fun setStatisticData(statisticList: MutableList<EnrollData>)
}
