/*
 * View callback that receives the whole accumulated list of points records.
 */
package com.evtevan.tradeunion.mvp.mine.integral_detail

import com.evtevan.tradeunion.bean.Integral

interface IIntegralDetailView {

    fun setData(integralList: MutableList<Integral>)

}
