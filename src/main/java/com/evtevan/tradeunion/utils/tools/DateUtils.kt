/*
 * Parses date strings into epoch milliseconds, Date or Calendar, formats them back with the
 * pattern constants at the bottom of the object, shifts dates by days or months, splits "date
 * time" strings and turns millisecond spans into day/hour/minute/second text. Every method builds
 * its own SimpleDateFormat per call, so calls share no formatter state. Parsing uses the device's
 * default time zone except in parseServerTime, which fixes GMT+8. Failures are handled in
 * different ways: some methods return 0, "" or null, while getCalendar, getOldDate and getDateWeek
 * let ParseException reach the caller.
 */
package com.evtevan.tradeunion.utils.tools

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {

    /**
     * 将date转化成时间戳
     * @param date String   时间格式字符串
     * @param pattern String   时间格式
     * @return Long    返回毫秒级时间戳
     */
    fun getTimestamp(date: String, pattern: String): Long {
        // Empty input returns 0 before any parsing, the same value a ParseException produces
        // below.
        if (StringUtil.isEmpty(date)) {
            return 0
        }
        // Uses the default locale and time zone, so "yyyy-MM-dd" input gives the millisecond value
        // of local midnight on that day.
        val sdf = SimpleDateFormat(pattern)
        return try {
            sdf.parse(date)!!.time
        } catch (e: ParseException) {
            0
        }

    }

    /**
     * 返回格式化的时间戳
     * @return Long    formatTimestamp
     */
    fun getTimestampToday(): Long {
        val date = Date()
        val sdf = SimpleDateFormat(PATTERN_YMDHMS)
        // Formatting the current time with PATTERN_YMDHMS and parsing it back drops the
        // milliseconds, so the result is the current time truncated to whole seconds.
        val time = sdf.format(date)
        return try {
            sdf.parse(time).time//格式化时间
        } catch (e: ParseException) {
            0
        }

    }

    /**
     * 解析服务器时间（GMT+8:00）
     * @param serverTime String
     * @return Date?
     */
    fun parseServerTime(serverTime: String, format: String = PATTERN_YMDHMS): Date? {
        val sDateFormat = SimpleDateFormat(format, Locale.CHINESE)
        // With the zone fixed, a string reading 08:00:00 always maps to 00:00:00 UTC, whatever the
        // device zone is; any exception, not only ParseException, yields null.
        sDateFormat.timeZone = TimeZone.getTimeZone("GMT+8:00")
        return try {
            sDateFormat.parse(serverTime)
        } catch (e: Exception) {
            null
        }

    }

    /**
     * 格式化时间戳  pattern 如 DateUtils.PATTERN_YMD
     * @param timestamp Long
     * @param pattern String   日期格式
     * @return String
     */
    fun getDate(timestamp: Long, pattern: String): String {
        // The timestamp is taken as epoch milliseconds and shown in the device's default time
        // zone.
        val d = Date(timestamp)
        val sdf = SimpleDateFormat(pattern)
        return sdf.format(d)
    }

    /**
     * 格式化时间戳  pattern 如 DateUtils.PATTERN_YMD
     * @param date Date
     * @param pattern String   日期格式
     * @return String
     */
    fun getDate(date: Date, pattern: String): String {
        val sdf = SimpleDateFormat(pattern)
        return sdf.format(date)
    }

    /**
     * 获取日期的 月日
     * @param dateStr String
     * @return String
     */
    fun getMD(dateStr: String): String {
        if (StringUtil.isEmpty(dateStr)) {
            return ""
        }
        // Strings of one to four characters come back unchanged, and a string of exactly five
        // characters gives "".
        if (dateStr.length <= 4) {
            return dateStr
        }
        // Skips the first five characters, a four-digit year and its separator, so "yyyy-MM-dd"
        // input becomes "MM-dd".
        return dateStr.substring(5, dateStr.length)
    }

    /**
     * 检查日期的合法性
     * @param date String
     * @param pattern String
     * @return Boolean
     */
    fun isValidDate(date: String, pattern: String): Boolean {
        var convertSuccess = true
        val dateFormat = SimpleDateFormat(pattern)
        try {
            // Strict mode makes out-of-range fields such as month 13 fail instead of rolling into
            // the next year; parse(String) still only has to match a leading part of the text.
            dateFormat.isLenient = false
            dateFormat.parse(date)
        } catch (e: ParseException) {
            convertSuccess = false
        }

        return convertSuccess
    }


    /**
     * 根据日期  pattern 如 DateUtils.PATTERN_YMD
     * 获取日历对象
     * @param strDate String
     * @param pattern String
     * @return Calendar
     * @throws ParseException
     */
    @Throws(ParseException::class)
    fun getCalendar(strDate: String, pattern: String): Calendar {
        val sdf = SimpleDateFormat(pattern)
        // Not wrapped in try, so a ParseException reaches the caller as the @Throws annotation
        // declares.
        val d = sdf.parse(strDate)

        val cal = Calendar.getInstance()
        cal.time = d
        return cal
    }

    /**
     * 根据时间戳
     * 获取日历对象
     * @param timestamp Long
     * @return Calendar
     */
    @Throws(ParseException::class)
    fun getCalendar(timestamp: Long, pattern: String): Calendar {
        // The round trip through the pattern cuts the time down to the pattern's precision, so
        // with PATTERN_YMD the calendar is set to local midnight of that day.
        val date = getDate(timestamp, pattern)
        val sdf = SimpleDateFormat(pattern)
        val d = sdf.parse(date)
        val cal = Calendar.getInstance()
        cal.time = d
        return cal
    }

    /**
     * 获取之前或者之后的日期
     * distanceDay 距离当前日期的天数  前为负数，后为正数
     * @param startDate String
     * @param distanceDay Int
     * @return String
     */
    fun getOldDate(startDate: String, distanceDay: Int): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val beginDate = sdf.parse(startDate)
        val date = Calendar.getInstance()
        date.time = beginDate
        // Calendar is lenient by default, so an overflowing day rolls over: day 28 plus 5 in a
        // 30-day month becomes day 3 of the next month, and a negative distance moves backward in
        // the same way.
        date.set(Calendar.DATE, date.get(Calendar.DATE) + distanceDay)

        var endDate: Date? = null
        try {
            endDate = sdf.parse(sdf.format(date.time))
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // The output always uses "yyyy-MM-dd", whatever separator the input used.
        return sdf.format(endDate)
    }

    //获取2018-12-12
    fun getStringDate(date: String): String {
        return try {
            if (StringUtil.isEmpty(date)) {
                ""
            } else {
                // Only strings containing a space yield a value, which is the part before the
                // first space; a bare date with no time returns "", not the input.
                if (date.contains(" ")) {
                    val strings = date.split(" ")
                    strings[0]
                } else {
                    ""
                }
            }
        } catch (e: Exception) {
            ""
        }
    }

    //获取14:32:44
    fun getStringTime(date: String): String {
        return try {
            if (StringUtil.isEmpty(date)) {
                ""
            } else {
                if (date.contains(" ")) {
                    val strings = date.split(" ")
                    // Takes the first eight characters of the part after the first space,
                    // HH:mm:ss, which drops any fraction; a shorter part throws and the catch
                    // returns "".
                    strings[1].substring(0,8)
                } else {
                    ""
                }
            }
        } catch (e: Exception) {
            ""
        }
    }

    //获取去掉毫秒的时间
    fun getStringDateTime(date: String): String {
        return try {
            if (StringUtil.isEmpty(date)) {
                date
            } else {
                // Keeps the text before the first '.', so "HH:mm:ss.SSS" becomes "HH:mm:ss"; empty
                // or dot-free input comes back unchanged.
                if (date.contains(".")) {
                    date.split(".")[0]
                } else {
                    date
                }
            }
        } catch (e: Exception) {
            date
        }
    }

    /**
     * 获取当前周的周一的日期   dateType =0 周一 ，dateType =1 周日
     * @return String
     */
    fun getWeekDate(dateType: Int = 0): String {
        val cal = Calendar.getInstance()
        if (dateType == 0) {
            // The day is set within the current week as bounded by firstDayOfWeek, so dateType 0
            // gives the Monday on or before today and any other value gives the Sunday on or
            // before today.
            cal.firstDayOfWeek = Calendar.MONDAY
            cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        } else {
            cal.firstDayOfWeek = Calendar.SUNDAY
            cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        }

        val sdf = SimpleDateFormat(PATTERN_YMD)
        return sdf.format(cal.time)
    }


    /**
     * 获取时间差
     * @param starTime String
     * @param endTime String
     * @param pattern String   日期格式
     * @param timeType Int      0 天时分秒     1 天     2 小时
     * @return String
     */
    fun getTimeDifference(
        starTime: String,
        endTime: String,
        pattern: String,
        timeType: Int = 0
    ): String {
        var result = ""
        val sdf = SimpleDateFormat(pattern)
        try {
            val begin = sdf.parse(starTime)
            val end = sdf.parse(endTime)
            // For example, 90,061,000 ms splits into day 1, hour 1, min 1, s 1; integer division
            // truncates toward zero, so when end is before start every part is negative.
            val between = (end.time - begin.time)//得到两者的毫秒数
            val day = between / (24 * 60 * 60 * 1000)//天
            val hour = between / (60 * 60 * 1000) - day * 24//时
            val min = between / (60 * 1000) - day * 24 * 60 - hour * 60//分
            val s = between / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60
            // timeType 1 gives the negated whole-day count, 2 gives the total hours rather than
            // the hour remainder, and any other value builds the full text; a parse failure leaves
            // "".
            result = if (timeType == 1) {
                (day * -1).toString()
            } else if (timeType == 2) {
                (between / (60 * 60 * 1000)).toString()//时
            } else {
                "$day 天$hour 小时$min 分$s 秒"
            }

        } catch (e: ParseException) {
        }

        return result
    }

    /**
     * 将毫秒时间戳转换为分:秒
     * @return String
     */
    fun getMS(timestamp: Long): String {
        var result = ""
        // Minutes are never folded into hours: 125,000 ms gives "02:05", and 3,600,000 ms gives
        // "60:00".
        val min = timestamp / (60 * 1000)//分
        val s = timestamp % (60 * 1000) / 1000
        result = if (min < 10) {
            "0$min"
        } else {
            min.toString()
        }
        result += (":" + if (s < 10) {
            "0$s"
        } else {
            s.toString()
        })
        return result
    }

    /**
     * 获取时间差
     * @param starTime String
     * @param endTime String
     * @param pattern String   日期格式
     * @return String
     */
    fun getTimeDiff(starTime: String, endTime: String, pattern: String): String {
        var result = ""
        val sdf = SimpleDateFormat(pattern)
        try {
            val begin = sdf.parse(starTime)
            val end = sdf.parse(endTime)
            val between = (end.time - begin.time)//得到两者的毫秒数
            val day = between / (24 * 60 * 60 * 1000)//天
            val hour = between / (60 * 60 * 1000) - day * 24//时
            val min = between / (60 * 1000) - day * 24 * 60 - hour * 60//分
            val s = between / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60
            // The checks pick the largest non-zero unit: more than 10 days shows the start's date
            // part through getStringDate, 3 days 5 hours shows "3天前", and a zero or negative span
            // leaves "".
            if (day > 10) {
                result = getStringDate(starTime)
            } else if (day > 0) {
                result += day.toString() + "天前"
            } else if (hour > 0) {
                result += hour.toString() + "小时前"
            } else if (min > 0) {
                result += min.toString() + "分钟前"
            } else if (s > 0) {
                result += s.toString() + "秒前"
            }

        } catch (e: ParseException) {
        }

        return result
    }

    fun getTimeDiffYear(starTime: String, endTime: String, pattern: String): Int {
        var result = 0
        val sdf = SimpleDateFormat(pattern)
        try {
            val begin = sdf.parse(starTime)
            val end = sdf.parse(endTime)
            val between = (end.time - begin.time)//得到两者的毫秒数
            val day = between / (24 * 60 * 60 * 1000)//天
            // Years are whole days divided by 365 and truncated, with no allowance for leap days,
            // so 729 days gives 1.
            result = (day / 365).toInt()
        } catch (e: ParseException) {
        }

        return result
    }

    /**
     * 根据时间戳获取倒计时信息
     * @return ArrayList<String>   天、时、分、秒
     */
    fun getCountdown(timestamp: Long, timeType: Int = 0): ArrayList<String> {
        // The "00" defaults are always overwritten, and the computed parts are not zero-padded, so
        // 3,661,000 ms gives ["0", "1", "1", "1"].
        var result = arrayListOf("00", "00", "00", "00")
        try {
            val day = timestamp / (24 * 60 * 60 * 1000)//天
            val hour = timestamp / (60 * 60 * 1000) - day * 24//时
            val min = timestamp / (60 * 1000) - day * 24 * 60 - hour * 60//分
            val s =
                timestamp / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60

            result[0] = day.toString()
            result[1] = hour.toString()

            result[2] = min.toString()

            result[3] = s.toString()
        } catch (e: ParseException) {
        }

        return result
    }

    /**
     * 获取时间差
     * @param timestamp Long
     * @param timeType Int 0 天时分秒    1 天     2 小时
     * @return String
     */
    fun getDayTime(timestamp: Long, timeType: Int = 0): String {
        var result = ""
        try {
            val day = timestamp / (24 * 60 * 60 * 1000)//天
            // Uses the same timeType mapping as getTimeDifference, but applies it to a span passed
            // in directly instead of two parsed strings.
            result = if (timeType == 1) {
                (day * -1).toString()
            } else if (timeType == 2) {
                (timestamp / (60 * 60 * 1000)).toString()//时
            } else {
                val hour = timestamp / (60 * 60 * 1000) - day * 24//时
                val min = timestamp / (60 * 1000) - day * 24 * 60 - hour * 60//分
                val s =
                    timestamp / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60
                "$day 天$hour 小时$min 分$s 秒"
            }

        } catch (e: ParseException) {
        }

        return result
    }

    /**
     * 获取指定日期的前一天
     * @return String
     */
    fun getSpecifiedDayBefore(specifiedDay: String): String {
        val c = Calendar.getInstance()
        var date: Date? = null
        try {
            // Although the pattern says "yy", SimpleDateFormat reads a year of more than two
            // digits exactly as written, so "yyyy-MM-dd" input parses correctly; a two-digit year
            // is placed within 80 years before and 20 years after the current date.
            date = SimpleDateFormat("yy-MM-dd").parse(specifiedDay)
        } catch (e: ParseException) {
            e.printStackTrace()
            return ""
        }

        c.time = date
        val day = c.get(Calendar.DATE)
        // Lenient rollover turns day 1 minus one into the last day of the previous month.
        c.set(Calendar.DATE, day - 1)

        return SimpleDateFormat("yyyy-MM-dd").format(c.time)
    }

    /**
     * 获取指定日期的后一天
     * @return String
     */
    fun getSpecifiedDayAfter(specifiedDay: String): String {
        val c = Calendar.getInstance()
        var date: Date? = null
        try {
            date = SimpleDateFormat("yy-MM-dd").parse(specifiedDay)
        } catch (e: ParseException) {
            e.printStackTrace()
            return ""
        }

        c.time = date
        val day = c.get(Calendar.DATE)
        // Lenient rollover turns the last day of a month plus one into day 1 of the next month.
        c.set(Calendar.DATE, day + 1)

        return SimpleDateFormat("yyyy-MM-dd").format(c.time)
    }

    /**
     * 获取当前日期的 前天  后天或其他
     * @param specifiedDay String
     * @param n  负数 之前的n天   正数 之后的n天
     * @return String
     */
    fun getSpecifiedDay(specifiedDay: String, n: Int): String {
        val c = Calendar.getInstance()
        var date: Date? = null
        try {
            date = SimpleDateFormat("yy-MM-dd").parse(specifiedDay)
        } catch (e: ParseException) {
            e.printStackTrace()
            return ""
        }

        c.time = date
        val day = c.get(Calendar.DATE)
        // The shift by n days uses the same lenient rollover as the two methods above, across both
        // month and year boundaries.
        c.set(Calendar.DATE, day + n)

        return SimpleDateFormat("yyyy-MM-dd").format(c.time)
    }

    /**
     * 获取某一个日期的 前面或后面月的相同日期
     * @param specifiedDay String
     * @param n  负数 之前的n月   正数 之后的n月
     * @return String
     */
    fun getSpecifiedMonth(specifiedDay: String, n: Int): String {
        val c = Calendar.getInstance()
        var date: Date? = null
        try {
            date = SimpleDateFormat("yy-MM-dd").parse(specifiedDay)
        } catch (e: ParseException) {
            e.printStackTrace()
            return ""
        }

        c.time = date
        // An out-of-range month rolls the year, and a day that does not exist in the target month
        // spills over: day 31 moved into a 30-day month lands on day 1 of the following month.
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) + n)
        return SimpleDateFormat("yyyy-MM-dd").format(c.time)
    }

    /**
     * 获取当前日期
     * @param pattern String   日期格式
     * @return String
     */
    fun getToday(pattern: String = PATTERN_YMD): String {
        val date = Date()
        // Locale.CHINA only changes pattern letters that depend on the locale, such as month or
        // weekday names, not numeric fields.
        val sDateFormat = SimpleDateFormat(pattern, Locale.CHINA)
        return sDateFormat.format(date)
    }

    /**
     * 根据日期获取星期
     * @param dateStr String
     * @param type Int    0:星期一    1：周一 前者使用再dialog， 后者 再 list信息
     * @return String
     */
    fun getDateWeek(dateStr: String, type: Int = 0): String {
        val myFormatter = SimpleDateFormat(PATTERN_YMD)
        // Parsing is not wrapped in try, so a string that does not match "yyyy-MM-dd" throws
        // ParseException to the caller.
        val date = myFormatter.parse(dateStr)
        val c = Calendar.getInstance()
        c.time = date
        val week = c.get(Calendar.DAY_OF_WEEK)
        val weekStr = getWeekStr(week, type)
        // Type 0 gives "yyyy年MM月dd日 星期一" on a single line, and any other type gives "MM.dd", a
        // newline, then the short form such as "周一".
        return if (type == 0) {
            getDate(date, "yyyy年MM月dd日") + " " + weekStr
        } else {
            getDate(date, "MM.dd") + "\n" + weekStr
        }
    }

    /**
     * Maps Calendar.DAY_OF_WEEK values (SUNDAY through SATURDAY) to labels: type 0 gives the long
     * "星期" form, any other type gives the short "周" form, and values outside that range give "".
     */
    fun getWeekStr(week: Int, type: Int = 0): String {
        return when (week) {
            Calendar.SUNDAY -> if (type == 0) "星期日" else "周日"
            Calendar.MONDAY -> if (type == 0) "星期一" else "周一"
            Calendar.TUESDAY -> if (type == 0) "星期二" else "周二"
            Calendar.WEDNESDAY -> if (type == 0) "星期三" else "周三"
            Calendar.THURSDAY -> if (type == 0) "星期四" else "周四"
            Calendar.FRIDAY -> if (type == 0) "星期五" else "周五"
            Calendar.SATURDAY -> if (type == 0) "星期六" else "周六"
            else -> ""
        }

    }

    /***
     * 常用的时间格式化
     */
    val PATTERN_YM = "yyyy-MM"
    /**
     * Default pattern for getToday, and fixed pattern for getWeekDate and getDateWeek.
     */
    val PATTERN_YMD = "yyyy-MM-dd"
    val PATTERNYMD = "yyyyMMdd"
    val PATTERN_MD = "MM-dd"
    val PATTERN_MDHM = "MM月dd日 HH:mm"
    /**
     * Default pattern for parseServerTime, and fixed pattern for the truncation in
     * getTimestampToday.
     */
    val PATTERN_YMDHMS = "yyyy-MM-dd HH:mm:ss"
    /**
     * Uses hyphens between the time fields instead of colons.
     */
    val PATTERN_YMD_HMS = "yyyy-MM-dd HH-mm-ss"
    val PATTERN_YMDHM = "yyyy年MM月dd日 HH:mm"
    val PATTERN_YMDH = "yyyy-MM-dd HH"
    val PATTERN_MDHMS = "MM-dd HH:mm:ss"
    /**
     * Adds milliseconds, the fraction that getStringDateTime strips from a string.
     */
    val PATTERN_YMDHMSS = "yyyy-MM-dd HH:mm:ss.SSS"
    val PATTERN_HMS = "HH:mm:ss"
    val PATTERN_HM = "HH:mm"
    val PATTERN_MS = "mm:ss"

}
