/*
 * Callbacks the curriculum presenter uses to tell its screen results are ready.
 */
package com.evtevan.tradeunion.mvp.function.online.curriculum

interface CurriculumView{
    fun setData()
    fun studyOk()
    fun studyAllOk()
}
