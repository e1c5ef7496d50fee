/*
 * Callback the presenter uses to hand the view the accumulated enrollment list.
 */
package com.evtevan.tradeunion.mvp.function.online.enroll

import com.evtevan.tradeunion.bean.Enroll

interface IEnrollView {
    fun setData(enrollList: MutableList<Enroll>)
}
