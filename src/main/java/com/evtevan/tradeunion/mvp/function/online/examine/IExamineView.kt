/*
 * Callbacks through which the examine presenter hands comments, questionnaire detail and result
 * lists to the screen.
 */
package com.evtevan.tradeunion.mvp.function.online.examine

import com.evtevan.tradeunion.bean.DTTPDC
import com.evtevan.tradeunion.bean.DTTPDComment
import com.evtevan.tradeunion.bean.ExamineResult

interface IExamineView {
    fun setComment(commentList: List<DTTPDComment>)

    fun setData(dttpdc: DTTPDC)

    fun setResult(resultList: MutableList<ExamineResult>)
}
