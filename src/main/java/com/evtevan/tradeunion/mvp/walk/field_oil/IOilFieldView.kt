/*
 * Callbacks through which the presenter hands this screen its landmark list and its step-progress
 * summary.
 */
package com.evtevan.tradeunion.mvp.walk.field_oil

import com.evtevan.tradeunion.bean.Field
import com.evtevan.tradeunion.bean.SportAnalysis
import com.evtevan.tradeunion.mvp.basemvp.IBaseView

interface IOilFieldView : IBaseView{
    fun setData(fieldList:List<Field>)
    fun setBottomView(analysis:SportAnalysis)
}
