/*
 * Receivers for answer-sheet details, vote-sheet details and the accumulated comment list, told
 * apart by overload or name.
 */
package com.evtevan.tradeunion.mvp.function.online.answer

import com.evtevan.tradeunion.bean.Answer
import com.evtevan.tradeunion.bean.FunctionComment
import com.evtevan.tradeunion.bean.VoteSheet

interface IAnswerView {
    fun setData(answer: Answer)
    fun setData1(answer: VoteSheet)
    fun setData(commentList: List<FunctionComment>)
}
