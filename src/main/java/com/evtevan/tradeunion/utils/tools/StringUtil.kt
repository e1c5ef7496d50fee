/*
 * Gathers stateless string helpers for input checks, masking, number parsing and formatting,
 * Chinese numerals and keyword highlighting. Most parsing helpers catch their own exceptions and
 * return a default. isEmpty also counts the literal text null as empty, and it is the emptiness
 * test the other helpers call. toChinese turns a digit string into numerals with place units, and
 * getZKText builds on it to spell a discount.
 */
package com.evtevan.tradeunion.utils.tools

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.EditText

import java.security.SecureRandom
import java.text.DecimalFormat
import java.util.Random
import java.util.UUID
import java.util.regex.Pattern

/**
 * 字符串工具类
 *
 */

object StringUtil {
    /**
     * 过滤java.lang.NullPointerException
     */
    fun filterNullPointerException(str: String): String {
        var text = str
        // Input that isEmpty treats as empty is returned unchanged; otherwise both exception class
        // names are replaced by the same display text.
        if (!isEmpty(text)) {
            text = text.replace("java.lang.NullPointerException", "数据错误", false)
            text = text.replace("java.lang.RuntimeException", "数据错误", false)
        }
        return text
    }

    fun getEditTextNumber(et: EditText): Double {
        var result = 0.0
        // Characters up to space are trimmed; blank input or text that fails to parse as a double
        // yields 0.0.
        if (!isEmpty(et.text.toString().trim { it <= ' ' })) {
            try {
                result = java.lang.Double.parseDouble(et.text.toString().trim { it <= ' ' })
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return result
    }

    /**
     * 判断是否是手机号
     *
     * @return true:是;false:不是
     */
    fun isPhoneNum(phone: String): Boolean {
        // Needs exactly 11 characters after trimming, a leading 1 and digits only, e.g. "
        // 13800000000 " passes.
        return if (phone.trim { it <= ' ' }.length == 11 && phone.trim { it <= ' ' }
                .startsWith("1"))
            Pattern.compile("[0-9]*").matcher(phone.trim { it <= ' ' }).matches()
        else
            false
    }

    /**
     * 隐藏手机号
     */
    fun getPhoneNum(phone: String): String {
        var result = phone
        if (phone.length > 7) {
            // Keeps the first three characters and everything from index 7, e.g. 13812345678
            // becomes 138****5678; strings of 7 or fewer characters come back unchanged.
            result = phone.substring(0, 3) + "****" + phone.substring(7, phone.length)
        }
        return result
    }

    fun getName(name: String): String {
        var result = ""
        var index = 0
        val count = name.length

        // Every character except the last becomes an asterisk, so abc gives **c and an empty name
        // gives an empty string.
        for (s in name.toCharArray()) {
            if (index != count - 1) {
                result += "*"
            } else {
                result += s
            }
            index++
        }
        return result
    }

    /**
     * 检测密码，至少12位，包括英文字母大小写，数字，特殊字符，需同时包含四种
     */
    fun checkPass(pass: String): Boolean {
        //12位以上
        return Pattern.compile("^(?![A-Za-z0-9]+$)(?![a-z0-9\\W]+$)(?![A-Za-z\\W]+$)(?![A-Z0-9\\W]+$)[a-zA-Z0-9\\W]{12,}$")
            .matcher(pass.trim { it <= ' ' }).matches()
    }

    fun isEmail(email: String): Boolean {
        if (isEmpty(email)) {
            return false
        }
        // Needs word characters before the @ and at least one dot-separated part after it; input
        // that isEmpty treats as empty is rejected before matching.
        val strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"
        val p = Pattern.compile(strPattern)
        val m = p.matcher(email)
        return m.matches()
    }

    fun parseInt(str: String, defaultValue: Int): Int {
        var result = defaultValue
        // Any parse failure, including a value outside the Int range, leaves defaultValue in
        // place.
        try {
            result = Integer.parseInt(str)
        } catch (e: Exception) {

        }

        return result
    }

    fun parseLong(str: String, defaultValue: Long): Long {
        var result = defaultValue
        try {
            result = java.lang.Long.parseLong(str)
        } catch (e: Exception) {

        }

        return result
    }

    fun dotToPercent(value: String): String {
        var value = value
        var result = "0%"
        try {
            // Multiplies the parsed float by 100 and appends %, e.g. 0.5 gives 50.0%; unparsable
            // text keeps the 0% fallback.
            value = "" + value.toFloat() * 100
            value += "%"
            result = value
        } catch (e: Exception) {

        }

        return result
    }

    fun isEmpty(value: String?): Boolean {
        if (value == null) {
            return true
        }
        if ("" == value) {
            return true
        }
        // Only the literal null in all lower or all upper case counts after trimming; a blank
        // string such as a single space is not empty.
        if ("null" == value.trim { it <= ' ' }) {
            return true
        }
        return if ("NULL" == value.trim { it <= ' ' }) {
            true
        } else false
    }

    /**
     * 替换字符串中的空格回车等
     */
    fun replaceBlank(str: String?): String {
        var dest = ""
        if (str != null) {
            // Strips every run of whitespace, including tabs and line breaks; null input gives an
            // empty string.
            val p = Pattern.compile("\\s*|\t|\r|\n|\'")
            val m = p.matcher(str)
            dest = m.replaceAll("")
        }
        return dest
    }

    fun getGUID(): String {
        val sb = StringBuilder()
        val rand: Random = SecureRandom()
        // Builds 16 characters, each drawn from SecureRandom as a digit, an uppercase letter or a
        // lowercase letter, with the class chosen first.
        for (i in 0..15) {
            val t = rand.nextInt(3)
            when (t) {
                0 -> sb.append(rand.nextInt(10))
                1 -> sb.append((rand.nextInt(26) + 65).toChar())
                2 -> sb.append((rand.nextInt(26) + 97).toChar())
            }
        }
        return sb.toString()
    }

    fun uuid(): String {
        // Removes the hyphens from a random UUID, leaving 32 hex characters.
        return UUID.randomUUID().toString().replace("-".toRegex(), "")
    }

    fun setNum(num: Double): String {
        // Zero maps to an empty string; any other value uses Double's text form, e.g. 2.5 gives
        // 2.5.
        return if (num == 0.0) "" else StringUtil.formatNum(num)
    }

    fun setMoney(money: Double): String {
        return if (money == 0.0) "" else "" + money
    }

    fun parseToInteger(value: String): Int {
        var result = 0
        // Input that isEmpty treats as empty reads as 0, and non-integer text also ends at 0
        // because the exception is swallowed.
        val str = if (isEmpty(value)) "0" else value
        try {
            result = Integer.parseInt(str)
        } catch (e: Exception) {

        }

        return result
    }

    fun parseToDouble(value: String): Double {
        val str = if (isEmpty(value)) "0" else value
        // Unlike parseToInteger, text that is not a number throws NumberFormatException here, and
        // stringMult passes that exception on.
        return java.lang.Double.parseDouble(str)
    }

    fun stringMult(value1: String, value2: String): Double {
        return parseToDouble(value1) * parseToDouble(value2)
    }

    fun formatDouble(money: Double): String {
        // Zero is written as 0.00; other values are rounded to two places, e.g. 3.456 gives 3.46.
        val newMoney = "" + if (0.0 == money) "0.00" else DecimalFormat("0.00").format(money)
        return newMoney
    }

    fun formatDouble(money: String): String {
        var newMoney = money
        // Formatting and then parsing back to Double drops trailing zeros, so 3.456 gives 3.46 but
        // 3.4 stays 3.4.
        newMoney = "" + DecimalFormat("#.00").format(newMoney.toDouble()).toDouble()
        return newMoney
    }

    fun formatNum(num: String): String {
        return num
    }

    fun formatNum(num: Double): String {
        return "" + num
    }

    fun formatDiscount(discount: Double): String {
        // The # pattern rounds to a whole number, e.g. 85.0 gives 85%.
        return DecimalFormat("#").format(discount) + "%"
    }

    fun formatDiscount(discount: String): String {
        val t = if (StringUtil.isEmpty(discount)) 0.0 else StringUtil.parseToDouble(discount)
        return DecimalFormat("#").format(t) + "%"
    }

    /**
     * 折扣显示成中文格式
     */
    fun getZKText(zkDiscount: Double): String {
        val splitDiscount = (Math.round(zkDiscount * 100) / 10).toInt()
        val currentZKMoney = Integer.toString(splitDiscount)
        val disCountZKMoney = StringUtil.toChinese(currentZKMoney)

        // Takes the hundredths digit: for 0.75 the tenths give 7 and 75 % 10 gives 5, so the
        // result is 七五. A zero digit is dropped, so 0.8 gives only 八.
        val currentZKCount = Integer.toString((Math.round(zkDiscount * 100) % 10).toInt())
        val disCountZK = StringUtil.toChinese(currentZKCount)


        var myCount = if ("零" == disCountZKMoney) "" else disCountZKMoney

        myCount += if ("零" == disCountZK) "" else disCountZK

        return myCount
    }

    /**
     * 将数字转换成中文
     */
    fun toChinese(num: String): String {
        val bigLetter = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")
        val units = arrayOf("十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千")
        var result = ""
        var n: Int
        val len = num.length
        for (i in 0 until len) {
            n = num[i] - '0'
            if (i == len - 1 || n == 0) {// 如果某位是0 一定不读出来单位
                result += bigLetter[n]
            } else {// 如果某位不是0 后面跟上单位
                // units[len - 2 - i] selects the place unit, e.g. 25 gives 二十 then 五, and 105
                // gives 一百, 零, 五 as 一百零五.
                result += bigLetter[n] + units[len - 2 - i]
            }
        }
        return result
    }

    /**
     * 搜索关键字高亮
     */
    fun matcherSearchText(color: Int, string: String, keyWord: String): CharSequence {
        val builder = SpannableStringBuilder(string)
        val ForegroundColor = ForegroundColorSpan(color)
        // Only the first occurrence is coloured; with no match the text comes back without spans.
        val start = string.indexOf(keyWord)
        if (start != -1) {
            builder.setSpan(
                ForegroundColor,
                start,
                start + keyWord.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return builder
    }


    fun intToChinese(num: Int, isBig:Boolean=false): String {
        // Values outside 0 to 9 give an empty string; isBig switches 1 to 9 to their formal
        // capital forms, while 0 is 零 either way.
        return when (num) {
            0 -> "零"
            1 -> if (isBig) "壹" else "一"
            2 -> if (isBig) "贰" else "二"
            3 -> if (isBig) "叁" else "三"
            4 -> if (isBig) "肆" else "四"
            5 -> if (isBig) "伍" else "五"
            6 -> if (isBig) "陆" else "六"
            7 -> if (isBig) "柒" else "七"
            8 -> if (isBig) "捌" else "八"
            9 -> if (isBig) "玖" else "九"
            else -> ""
        }
    }

    /** 去掉null **/
    fun parse(str: String?) = str?:""
}
