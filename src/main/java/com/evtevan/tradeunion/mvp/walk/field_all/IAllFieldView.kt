/*
 * The list presenter uses this callback to hand landmarks to the screen.
 */
package com.evtevan.tradeunion.mvp.walk.field_all

import com.evtevan.tradeunion.bean.Field

interface IAllFieldView {
    fun setData(fieldList: MutableList<Field>)
}
