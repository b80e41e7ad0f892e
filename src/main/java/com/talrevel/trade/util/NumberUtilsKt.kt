package com.talrevel.trade.util

import java.math.BigDecimal

// Double? 保留两位小数
fun Double?.roundTwoDecimals(): Double {
    if (this == null) {
        return 0.0
    }
    // Going through the decimal string rounds 2.675 to 2.68, not to 2.67 from its binary value.
    // NaN or infinite input throws NumberFormatException.
    val bigDecimal = BigDecimal(this.toString())
    return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
}

// Double? 保留两位小数后转成字符串
fun Double?.formatTwoDecimals(): String {
    // Null gives "0", while other values keep two places, e.g. 1.5 gives "1.50".
    if (this == null) {
        return "0"
    }
    val bigDecimal = BigDecimal(this.toString())
    return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
}

// Int? 转 Double
fun Int?.integerToDouble():Double{
    var doubleRes:Double = 0.0
    if (this != null) {
        try {
            doubleRes=this.toDouble();
        } catch (e:java.lang.Exception) {
        }
    }
    return doubleRes;
}
// String? 转 Double，当 String 为 null 或 "" 时返回 0
fun String?.parseDoubleOrZero(): Double {
    // Unparseable text such as "abc" also yields 0.0.
    return if (this.isNullOrEmpty()) 0.0 else this.toDoubleOrNull() ?: 0.0
}

// String? 转 Float，当 String 为 null 或 "" 时返回 0
fun String?.parseFloatOrZero(): Float {
    return if (this.isNullOrEmpty()) 0.0f else this.toFloatOrNull() ?: 0.0f
}

// String? 转 Int，当 String 为 null 或 "" 时返回 0
fun String?.parseIntOrZero(): Int {
    return if (this.isNullOrEmpty()) 0 else this.toIntOrNull() ?: 0
}
