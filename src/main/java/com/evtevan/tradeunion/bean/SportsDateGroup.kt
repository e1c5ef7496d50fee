/*
 * Builds the calendar cells for the month that contains date: getMonthDetail fills dateList with
 * nulls up to the weekday of the 1st, then adds one Date per day.
 */
package com.evtevan.tradeunion.bean

import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.tools.MathUtil
import java.util.Calendar
import java.util.Date

class SportsDateGroup {

    var date: Date = Date()
    var dateList: MutableList<Date?> = mutableListOf()

    /**
     * Appends to dateList without clearing it, so call it once per instance, after date is set.
     */
    fun getMonthDetail() {
        val year = date.year
        val month = date.month
        val dateFirst = Date(year, month, 1)//当月的第一天
        val c = Calendar.getInstance()
        c.time = dateFirst
        // A 1st on Tuesday gives DAY_OF_WEEK 3, so 2 leading nulls.
        var i = c[Calendar.DAY_OF_WEEK] - 1//获取第一天是星期几，并得到当前周第一天距离周日的天数（周日为一周的第一天）
        for (j in 0 until i) {
            dateList.add(null)
        }
        // Day 0 of the next month rolls back, so month index 1 in a non-leap year gives Feb 28.
        val dateLast = Date(year, month + 1, 0)//当月的最后一天
        i = MathUtil.getInt(DateUtils.getDate(dateLast, "d")) + 1
        for (j in 1 until i) {
            dateList.add(Date(year, month, j))
        }
    }

}
