/*
 * Converts numeric strings, doubles, floats and ints, and rounds or truncates them to a chosen
 * number of decimals. Rounding goes through BigDecimal by dividing by one with a target scale and
 * a rounding mode, and the Double-to-string variants then trim trailing zeros with deleteO. Most
 * string overloads treat text that StringUtil.isEmpty flags as zero, while malformed text throws
 * NumberFormatException.
 */
package com.evtevan.tradeunion.utils.tools

import java.math.BigDecimal
import kotlin.math.roundToInt

object MathUtil {
    /**
     * 将String转Long
     */
    fun getLong(longStr: String): Long {
        // Accepts only integer text: "12" gives 12, while "1.5" throws NumberFormatException.
        return if (StringUtil.isEmpty(longStr)) 0 else longStr.toLong()
    }

    /**
     * 将String(小数)转int（整数）
     */
    fun getInt(dou: String): Int {
        // Parses as a double, then truncates toward zero: "3.9" gives 3 and "-3.9" gives -3.
        return if (StringUtil.isEmpty(dou)) 0 else dou.toDouble().toInt()
    }

    /**
     * 将double直接截断成int后转String
     */
    fun getIntStr(dou: Double): String {
        return dou.toInt().toString()
    }

    /**
     * 将String(整数)转成int后再转String
     */
    fun getIntStr(dou: String): String {
        return if (StringUtil.isEmpty(dou)) "0" else dou.toInt().toString()
    }
    /**
     * 将double直接截断成int
     */
    fun getInt(dou: Double): Int {
        return dou.toInt()
    }

    /**
     * 默认保留两位小数，向下取值
     */
    fun getDouble(dou: Double): Double {
        // A single-argument call binds to this overload rather than the defaulted one below, so
        // getDouble(3.789) truncates to 3.78 and getDouble(-3.789) to -3.78.
        val b1 = BigDecimal.valueOf(dou)
        val b2 = BigDecimal(1)
        //保留两位小数
        return b1.divide(b2, 2, BigDecimal.ROUND_DOWN).toDouble()
    }

    /**
     * 四舍五入
     * f 小数
     * i 保留小数位数,值小于0 只取整数部分
     *
     */
    fun getDouble(dou: Double, i: Int = 2): Double {
        // Non-positive i skips BigDecimal, and roundToInt rounds halves upward, so 2.5 gives 3.0
        // and -2.5 gives -2.0.
        if (i <= 0) {
            return dou.roundToInt().toDouble()//四舍五入
        }
        // valueOf goes through the double's shortest decimal text, so 2.345 with i=2 rounds
        // half-up to 2.35.
        val b1 = BigDecimal.valueOf(dou)
        val b2 = BigDecimal(1)
        return if (i > 0) {
            b1.divide(b2, i, BigDecimal.ROUND_HALF_UP).toDouble()
        } else {
            dou
        }
    }

    fun getInt(f: Float): Int {
        return f.toInt()
    }

    fun getDouble(dou: String, i: Int = 2): Double {
        // Unlike the Double overload, an i of zero or below returns the parsed value unrounded:
        // "2.567" with i=0 gives 2.567.
        val b1 = if (StringUtil.isEmpty(dou)) BigDecimal("0.0") else BigDecimal(dou)
        val b2 = BigDecimal(1)
        if (i > 0) {
            return b1.divide(b2, i, BigDecimal.ROUND_HALF_UP).toDouble()
        }
        return b1.toDouble()
    }

    fun getDouble(dou: Int, i: Int = 2): Double {
        val b1 = BigDecimal.valueOf(dou.toDouble())
        val b2 = BigDecimal(1)
        if (i > 0) {

            return b1.divide(b2, i, BigDecimal.ROUND_HALF_UP).toDouble()
        }
        return b1.toDouble()
    }

    /**
     * BigDecimal方法,四舍五入(抹掉尾位没用的0)
     * f 小数
     * i 保留小数位数,值小于0 只取整数部分
     */
    fun getDoubleStr(dou: Double, i: Int = 2): String {
        if (i <= 0) {
            return dou.roundToInt().toString() //四舍五入
        }
        val b1 = BigDecimal.valueOf(dou)
        val b2 = BigDecimal(1)
        val numStr = if (i > 0) {
            b1.divide(b2, i, BigDecimal.ROUND_HALF_UP).toString()
        } else {
            dou.toString()
        }
        // Example: 2.5 with i=2 becomes "2.50" here and "2.5" after deleteO, while 3.0 becomes
        // "3".
        return deleteO(numStr)
    }

    /**
     * BigDecimal方法,向下取值(不是四舍五入,抹掉尾位没用的0)
     * f 小数
     * i 保留小数位数,值小于0 只取整数部分
     */
    fun getDoubleDownStr(dou: Double, i: Int = 2): String {
        if (i <= 0) {
            return dou.roundToInt().toString() //四舍五入
        }
        val b1 = BigDecimal.valueOf(dou)
        val b2 = BigDecimal(1)
        //向下取值
        val numStr = if (i > 0) {
            // ROUND_DOWN drops the extra digits toward zero: 2.789 with i=2 gives "2.78".
            b1.divide(b2, i, BigDecimal.ROUND_DOWN).toString()
        } else {
            dou.toString()
        }
        return deleteO(numStr)
    }

    /**
     * Removes at most two trailing zeros and then a trailing dot, and only from text that contains
     * a dot: "2.00" gives "2", "1.50" gives "1.5", "1.000" gives "1.0", and "100" stays as it is.
     */
    fun deleteO(numStr: String): String {
        return if (numStr.contains(".")) {
            var beginStr = numStr
            if (beginStr.endsWith("0")) {
                beginStr = beginStr.substring(0, beginStr.length - 1)
            }
            if (beginStr.endsWith("0")) {
                beginStr = beginStr.substring(0, beginStr.length - 1)
            }
            if (beginStr.endsWith(".")) {
                beginStr = beginStr.substring(0, beginStr.length - 1)
            }
            beginStr
        } else {
            numStr
        }
    }

    /**
     * BigDecimal方法,四舍五入
     * f 小数
     * i 保留小数位数,值小于等于0 返回"0.0"
     */
    fun getDoubleStr(dou: String, i: Int = 2): String {
        val b1 = if (StringUtil.isEmpty(dou)) BigDecimal("0.0") else BigDecimal(dou)
        val b2 = BigDecimal(1)
        // Trailing zeros are kept here, so "2.5" with i=2 gives "2.50"; any i of zero or below
        // gives "0.0" whatever the input.
        if (i > 0) {
            return b1.divide(b2, i, BigDecimal.ROUND_HALF_UP).toString()
        }
        return "0.0"
    }

    fun getFloat(flo: String): Float {
        return if (flo.isBlank()) {
            0f
        } else {
            flo.toFloat()
        }
    }

    fun add(v1: String, v2: String, i: Int): Double {
        // Empty operands count as zero, and the sum is rounded half-up to i places, e.g. "1.005"
        // plus "2" with i=2 gives 3.01.
        val b1 = if (StringUtil.isEmpty(v1)) BigDecimal("0.0") else BigDecimal(v1)
        val b2 = if (StringUtil.isEmpty(v2)) BigDecimal("0.0") else BigDecimal(v2)
        val b3 = BigDecimal(1)//用于四删五入
        return b1.add(b2).divide(b3, i, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    fun add(v1: Double, v2: Double): Double {
        val b1 = BigDecimal.valueOf(v1)
        val b2 = BigDecimal.valueOf(v2)
        return b1.add(b2).toDouble()
    }

    fun add(v1: String, v2: String): Double {
        // There is no empty check here, so an empty or non-numeric operand throws
        // NumberFormatException.
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        return b1.add(b2).toDouble()
    }

    fun sub(v1: Double, v2: Double): Double {
        val b1 = BigDecimal.valueOf(v1)
        val b2 = BigDecimal.valueOf(v2)
        return b1.subtract(b2).toDouble()
    }

    fun mul(v1: Double, v2: Double): Double {
        val b1 = BigDecimal.valueOf(v1)
        val b2 = BigDecimal.valueOf(v2)
        return b1.multiply(b2).toDouble()
    }

    /**
     * 除法，除数为0时按1计算
     */
    fun div(v1: Double, v2: Double, i: Int = 2): Double {
        var v22 = v2
        // The == comparison also matches -0.0, so div(5.0, 0.0) returns 5.0; otherwise the
        // quotient is rounded half-up, e.g. div(1.0, 3.0) gives 0.33.
        if (0.0 == v2) {
            v22 = 1.0
        }
        return getDouble(v1 / v22, i)
    }
}
