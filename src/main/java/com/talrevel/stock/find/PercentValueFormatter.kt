package com.talrevel.stock.find

import com.talrevel.mpcharting.components.a_2
import d.h.a.d.e_2
import java.math.BigDecimal
import java.math.RoundingMode

internal val percentFormatter = object : e_2 {
    override fun a(value: Float, axis: a_2?): String {
        // Zero short-circuits to "0%"; 0.0123 gives "1.23%", 0.05 gives "5%" after stripping
        // zeros.
        return if (value == 0f) "0%" else BigDecimal(value.toString())
            .multiply(BigDecimal(100))
            .setScale(2, RoundingMode.HALF_UP)
            .stripTrailingZeros()
            .toPlainString() + "%"
    }
}
