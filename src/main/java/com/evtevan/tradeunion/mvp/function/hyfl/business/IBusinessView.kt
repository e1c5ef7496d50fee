/*
 * Callbacks BusinessPresenter uses to deliver list and detail results.
 */
package com.evtevan.tradeunion.mvp.function.hyfl.business

import com.evtevan.tradeunion.bean.ActivityList

interface IBusinessView {
    fun setData(welfareList: MutableList<ActivityList>)
    fun setDetail()
}
