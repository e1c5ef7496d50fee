/*
 * View contract through which the date presenter delivers month groups and selectable dates.
 */
package com.evtevan.tradeunion.mvp.sports.sports_date

import com.evtevan.tradeunion.bean.SportsDateGroup

interface ISportsDateView {
    fun setDate(groupList: List<SportsDateGroup>, dateList: List<String>)
}
