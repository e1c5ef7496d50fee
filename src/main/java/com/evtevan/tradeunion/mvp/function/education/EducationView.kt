/*
 * Callback through which EducationPresenter delivers the accumulated news list.
 */
package com.evtevan.tradeunion.mvp.function.education

import com.evtevan.tradeunion.bean.FJFDCollect

interface EducationView {
    fun setData1(newsList: MutableList<FJFDCollect>)
}
