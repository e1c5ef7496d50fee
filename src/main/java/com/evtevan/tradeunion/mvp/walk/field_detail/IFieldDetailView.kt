/*
 * This is the detail screen contract; setData declares IOException, so callers must catch it.
 */
package com.evtevan.tradeunion.mvp.walk.field_detail

import com.evtevan.tradeunion.bean.Field
import com.evtevan.tradeunion.mvp.basemvp.IBaseView

import java.io.IOException

interface IFieldDetailView : IBaseView {
    @Throws(IOException::class)
    fun setData(field: Field)
}
