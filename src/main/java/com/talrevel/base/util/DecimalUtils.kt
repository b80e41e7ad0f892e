package com.talrevel.base.util

import android.text.TextUtils
import com.norrira.base.util.StockColorUtils
import java.math.BigDecimal
import java.text.DecimalFormat

object DecimalUtils {

    /**
     * 高精度乘法
     */
    fun multiply2(str1: String, str2: String, scale: Int = 2): String {
        if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2)) return ""
        return try {
            val decimal1 = BigDecimal(str1)
            val decimal2 = BigDecimal(str2)
            // Rounding is applied to the exact product, so "1.005" × "2" = 2.010 becomes "2.01";
            // empty operands return "" before parsing.
            decimal1.multiply(decimal2).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString()
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 高精度除法
     */
    fun divide2(str1: String, str2: String, scale: Int = 2): String {
        if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2)) return ""
        return try {
            val decimal1 = BigDecimal(str1)
            val decimal2 = BigDecimal(str2)
            // A zero divisor throws ArithmeticException, which is caught below, so "5" / "0"
            // returns ""; "10" / "3" gives "3.33".
            decimal1.divide(decimal2, scale, BigDecimal.ROUND_HALF_UP).toPlainString()
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 安全除法：不能整除时退化为固定精度
     * @param indivisibleScale 仅在不可整除时使用的退化精度，默认 10 位
     */
    fun divideWithFallbackScale(str1: String, str2: String, indivisibleScale: Int = 10): String {
        if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2)) return ""
        return try {
            val decimal1 = BigDecimal(str1)
            val decimal2 = BigDecimal(str2)
            try {
                // The exact divide throws only when the quotient does not terminate, so "1" / "4"
                // returns "0.25" at its natural scale, while "1" / "3" falls through to
                // "0.3333333333".
                decimal1.divide(decimal2).toPlainString()
            } catch (e: ArithmeticException) {
                // A zero divisor also lands here and throws again; the outer catch then returns
                // "".
                decimal1.divide(decimal2, indivisibleScale, BigDecimal.ROUND_HALF_UP).toPlainString()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 高精度减法
     */
    fun subtract2(str1: String, str2: String, scale: Int = 2): String {
        if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2)) return ""
        return try {
            val decimal1 = BigDecimal(str1)
            val decimal2 = BigDecimal(str2)
            decimal1.subtract(decimal2).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString()
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 去除小数点后无意义的 0
     */
    fun stripTrailingZeros(str: String): String {
        return try {
            var s = str
            if (s.indexOf(".") > 0) {
                // Only runs when a dot follows at least one character, so "100" keeps its zeros;
                // the whole trailing zero run goes, then a bare dot: "2.000" becomes "2." and then
                // "2".
                s = s.replace("0+?\$".toRegex(), "")
                s = s.replace("[.]\$".toRegex(), "")
            }
            s
        } catch (e: Throwable) {
            e.printStackTrace()
            str
        }
    }

    /**
     * 高精度加法
     */
    fun add2(str1: String, str2: String, scale: Int = 2): String {
        if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2)) return ""
        return try {
            val decimal1 = BigDecimal(str1)
            val decimal2 = BigDecimal(str2)
            decimal1.add(decimal2).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString()
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 前者是否大于后者
     */
    fun isGreater(str1: String, str2: String): Boolean {
        return try {
            // An unparsable operand on either side yields false.
            BigDecimal(str1).compareTo(BigDecimal(str2)) > 0
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 前者是否大于等于后者
     */
    fun isGreaterOrEqual(str1: String, str2: String): Boolean {
        return try {
            BigDecimal(str1).compareTo(BigDecimal(str2)) >= 0
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 是否相等
     */
    fun isEqual(str1: String, str2: String): Boolean {
        return try {
            // compareTo ignores scale, so "2.0" and "2.00" compare as equal, unlike BigDecimal
            // equality.
            BigDecimal(str1).compareTo(BigDecimal(str2)) == 0
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 按千位分组，保留两位小数（如 1,234.56）
     */
    fun formatThousands(str: String): String {
        return try {
            // Rounds half down, unlike the HALF_UP helpers: "1234.565" gives "1,234.56" and
            // "1234.567" gives "1,234.57".
            val d = BigDecimal(str).setScale(2, BigDecimal.ROUND_HALF_DOWN)
            val df = DecimalFormat("#,##0.00")
            df.isParseBigDecimal = true
            df.format(d)
        } catch (e: Throwable) {
            e.printStackTrace()
            str
        }
    }

    /**
     * 超出一万用一个极其简洁的字符:万表示
     * 显示两位小数
     */
    fun compactNumber(str: String): String {
        // Code 32 marks no suffix; the check before appending compares against it, so values under
        // 10000 get no unit.
        var suffix = 32.toChar()
        // toLong drops any fraction of the input.
        val oldKey = str.toDouble().toLong()
        var key = oldKey

        var dot: Long = 0
        val data = 10000

        //计算是否需要四舍五入
        if (key >= data) {
            key /= data
            // dot holds two digits after the unit's decimal point: for 123456, key is 12 and dot
            // is 1234 % 100 = 34.
            dot = oldKey / (data / 100) % 100

            dot += StockColorUtils.roundingCarry(oldKey / 10).toLong()

            suffix = 19975.toChar() //万的Unicode
        }

        val sb = StringBuffer(32)
        // A carry that pushes dot to 100 rolls into the integer part and leaves no decimals.
        if (dot >= 100) {
            key += 1
            dot = 0
        }
        sb.append(key)
        // Decimals show only below 100 units and when nonzero; dot 5 is padded, so key 12 prints
        // "12.05".
        if (key < 100 && dot > 0) {
            sb.append('.')
            sb.append(if (dot < 10) "0" else "")
            sb.append(dot)
        }
        if (suffix.code != 32)
            sb.append(suffix)
        return sb.toString()
    }

    /**
     * 把数字用万单位表示
     */
    fun formatWanUnit(str: String): String {
        val num = str.toDouble()
        if (num < 10000) {
            // Below 10000 two decimals are kept and then trimmed: "5000.50" gives "5000.5", and
            // "42" gives "42".
            val value =  String.format("%.2f",num)
            return trimZeros(value)
        }
        // From 10000 up, the value is shown in units with four decimals: "12345" gives "1.2345万"
        // and "10000" gives "1万".
        val format = DecimalFormat("#.0000").format(num / 10000)
        return trimZeros(format) + "万"
    }

    /**
     * 去除尾随的0
     */
    fun trimZeros(value: String): String = if (value.indexOf(".") > 0) {
        // Same trimming as stripTrailingZeros, with no catch.
        value.replace("0+?$".toRegex(), "").replace("[.]$".toRegex(), "")
    } else {
        value
    }

    /**
     * 四舍五入到指定位数
     */
    fun roundTo(str: String, scale: Int = 2, roundMode: Int = BigDecimal.ROUND_HALF_UP): String {
        if (TextUtils.isEmpty(str)) return ""
        return try {
            BigDecimal(str).setScale(scale, roundMode).toPlainString()
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        }
    }

}
