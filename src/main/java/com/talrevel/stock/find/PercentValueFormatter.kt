/*
 * Formats axis values given as fractions into percent text with at most two decimals.
 */
package com.talrevel.stock.find

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import java.math.BigDecimal
import java.math.RoundingMode

internal val percentFormatter = object : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        // The float goes through its string form into BigDecimal, is multiplied by 100, rounded
        // HALF_UP to two places and stripped, so 0.1234 gives "12.34%" and 0.05 gives "5%"; zero
        // returns "0%" directly.
        return if (value == 0f) "0%" else BigDecimal(value.toString())
            .multiply(BigDecimal(100))
            .setScale(2, RoundingMode.HALF_UP)
            .stripTrailingZeros()
            .toPlainString() + "%"
    }
}
