/*
 * Contract through which the presenter delivers votes, quizzes and surveys, one setter per type,
 * each receiving the full accumulated list.
 */
package com.evtevan.tradeunion.mvp.function.online.dttpdc

import com.evtevan.tradeunion.bean.Answer
import com.evtevan.tradeunion.bean.DTTPDC
import com.evtevan.tradeunion.bean.VoteSheet

/**
 * 在线答题、投票、调研 View
 */
interface IDTTPDCView {

    fun setDataVoteSheet(voteSheets: MutableList<VoteSheet>)

    fun setDataAnswer(dttpdcList: MutableList<Answer>)

    fun setData(dttpdcList: MutableList<DTTPDC>)

}
