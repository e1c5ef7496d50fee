/*
 * A contract for a view that receives loaded lists, with one setter per record type: DTTPDC,
 * Answer, Classroom, VoteSheet and Enroll lists each arrive separately.
 */
package com.evtevan.tradeunion.mvp.mine.my_activity

import com.evtevan.tradeunion.bean.Answer
import com.evtevan.tradeunion.bean.Classroom
import com.evtevan.tradeunion.bean.DTTPDC
import com.evtevan.tradeunion.bean.Enroll
import com.evtevan.tradeunion.bean.VoteSheet

interface IMyActivityView {
    fun setData(dttpdcList: List<DTTPDC>)
    fun setDataAnswer(dttpdcList: List<Answer>)
    fun setClassroomData(classroomList: List<Classroom>)
    fun setDataVoteSheet(voteSheets : List<VoteSheet>)
    fun setEnrollData(enrollList : List<Enroll>)
}
