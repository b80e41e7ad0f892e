/*
 * Formats numbers as strings with two decimals, rounded half-up, and adds a Chinese unit suffix.
 * Amounts whose absolute value is at least 100,000,000 are divided down and marked 亿, those of at
 * least 10,000 are marked 万, and smaller amounts are marked 元. Percentages get a % sign. The
 * functions sit in a companion object with @JvmStatic, so Java code can call them as static
 * methods.
 */
package com.talrevel.stock.quotes.adapter

import java.math.BigDecimal

class QuoteFormat {

    companion object Formatter2 {
        @JvmStatic
        fun formatAmount(value: Double): String {
            return when {
                // Both bounds are checked so that negative amounts pick their unit by magnitude,
                // for example -250,000,000 gives "-2.50亿".
                value >= 100000000 || value <= -100000000 -> {
                    val data = value / 100000000f
                    // The BigDecimal is built from the number's decimal string and not its binary
                    // value. Example: 12345 becomes 1.2345, which rounds to "1.23万".
                    val mm = BigDecimal(data.toString())
                    mm.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "亿"
                }
                value >= 10000 || value <= -10000 -> {
                    val data = value / 10000f
                    val mm = BigDecimal(data.toString())
                    mm.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "万"
                }
                else -> {
                    val mm = BigDecimal(value.toString())
                    mm.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "元"
                }
            }
        }

        @JvmStatic
        fun formatAmount(value: Float): String {
            return when {
                value >= 100000000 || value <= -100000000 -> {
                    // Here a Float is divided by a Float literal, so the result keeps only single
                    // precision before it is rounded.
                    val data = value / 100000000f
                    val mm = BigDecimal(data.toString())
                    mm.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "亿"
                }
                value >= 10000 || value <= -10000 -> {
                    val data = value / 10000f
                    val mm = BigDecimal(data.toString())
                    mm.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "万"
                }
                else -> {
                    val mm = BigDecimal(value.toString())
                    mm.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "元"
                }
            }

        }

        @JvmStatic
        fun formatPercent(value: Float): String {

            val mm = BigDecimal(value.toString())
            // Half-up rounds away from zero, so -0.005f gives "-0.01%".
            return mm.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "%"
        }

        /**
         * 根据单位标志显示最终的格式
         */
        @JvmStatic
        fun formatByUnit(value : Float, endType: String): String {
            // Only an exact "%" selects the percent form. Any other flag, including an empty one,
            // is formatted as an amount.
            if (endType == "%") {
                return formatPercent(value)
            }
            return formatAmount(value)
        }

    }
}
