/*
 * Delivers the accumulated course list from ClassroomPresenter to the screen.
 */
package com.evtevan.tradeunion.mvp.function.online.classroom

import com.evtevan.tradeunion.bean.Classroom

interface IClassroomView {
    fun setData(classroomList: List<Classroom>)
}
