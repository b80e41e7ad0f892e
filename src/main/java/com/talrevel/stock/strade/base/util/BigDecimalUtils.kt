/*
 * Provides string-based add, subtract, multiply, divide and compare over BigDecimal. Each helper
 * parses both operands, returns a plain non-scientific string, and on any error prints it and
 * returns a neutral value: an empty string for arithmetic, 0 for compare. An empty operand
 * produces the same neutral results without parsing.
 */
package com.talrevel.stock.strade.base.util

import android.text.TextUtils
import java.math.BigDecimal
import java.math.RoundingMode

object BigDecimalUtils {

    @JvmStatic
    fun subtract(v1:String, v2:String, scale:Int = -1, roundingMode:RoundingMode = RoundingMode.UNNECESSARY):String {
        var result = ""

        try {
            if (!TextUtils.isEmpty(v1) && !TextUtils.isEmpty(v2)) {
                val b1 = BigDecimal(v1)
                val b2 = BigDecimal(v2)
                // A negative scale, the default, keeps the exact result. A scale of 0 or more
                // rounds, and the default UNNECESSARY mode throws if rounding would change the
                // value, which is caught and yields "". E.g. subtract("5.25", "1.1", 1) returns ""
                // because 4.15 needs rounding, while with HALF_UP it returns "4.2".
                result = if (scale >= 0) {
                    b1.subtract(b2).setScale(scale, roundingMode).toPlainString()
                } else {
                    b1.subtract(b2).toPlainString()
                }
            }
        }catch (e:Throwable) {
            e.printStackTrace()
        }

        return result
    }

    @JvmStatic
    fun multiply(v1:String, v2:String, scale:Int = -1, roundingMode:RoundingMode = RoundingMode.UNNECESSARY):String {
        var result = ""

        try {
            if (!TextUtils.isEmpty(v1) && !TextUtils.isEmpty(v2)) {
                val b1 = BigDecimal(v1)
                val b2 = BigDecimal(v2)
                // Example: multiply("1.5", "2.25") gives "3.375" unscaled; with scale 2 and
                // HALF_UP it gives "3.38".
                result = if (scale >= 0) {
                    b1.multiply(b2).setScale(scale, roundingMode).toPlainString()
                } else {
                    b1.multiply(b2).toPlainString()
                }
            }
        }catch (e:Throwable) {
            e.printStackTrace()
        }

        return result
    }

    @JvmStatic
    fun add(v1:String, v2:String, scale:Int = -1, roundingMode:RoundingMode = RoundingMode.UNNECESSARY):String {
        var result = ""

        try {
            if (!TextUtils.isEmpty(v1) && !TextUtils.isEmpty(v2)) {
                val b1 = BigDecimal(v1)
                val b2 = BigDecimal(v2)
                // Example: add("1", "2.50") gives "3.50", since the exact sum keeps the larger
                // operand scale.
                result = if (scale >= 0) {
                    b1.add(b2).setScale(scale, roundingMode).toPlainString()
                } else {
                    b1.add(b2).toPlainString()
                }
            }
        }catch (e:Throwable) {
            e.printStackTrace()
        }

        return result
    }

    @JvmStatic
    fun divide3(v1:String, v2:String, scale:Int = 0, roundingMode:RoundingMode = RoundingMode.UNNECESSARY):String {
        var result = ""

        try {
            if (!TextUtils.isEmpty(v1) && !TextUtils.isEmpty(v2)) {
                val b1 = BigDecimal(v1)
                val b2 = BigDecimal(v2)
                // The scale defaults to 0, so with UNNECESSARY any quotient that isn't whole
                // throws and yields "". E.g. divide3("10", "4", 2) gives "2.50" but divide3("10",
                // "4") gives "". Division by zero is likewise caught and returns "".
                result = b1.divide(b2, scale, roundingMode).toPlainString()
            }
        }catch (e:Throwable) {
            e.printStackTrace()
        }

        return result
    }

    @JvmStatic
    fun compare(v1:String, v2:String):Int {
        var result = 0

        try {
            if (!TextUtils.isEmpty(v1) && !TextUtils.isEmpty(v2)) {
                val b1 = BigDecimal(v1)
                val b2 = BigDecimal(v2)

                // compareTo ignores scale, so "2.0" and "2" compare equal. Empty or unparseable
                // input also yields 0, so callers cannot tell it apart from equal values.
                result = b1.compareTo(b2)
            }
        }catch (e:Throwable) {
            e.printStackTrace()
        }

        return result
    }
}
