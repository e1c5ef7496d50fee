/*
 * Callbacks through which the classroom-detail presenter reports loaded detail and comments.
 */
package com.evtevan.tradeunion.mvp.function.online.classroom_detail

import com.evtevan.tradeunion.bean.FunctionComment

interface IClassroomDetailView {
    fun setDetail()
    fun setData(commentList: MutableList<FunctionComment>)
}
