/*
 * Supplies the constant BigDecimal 100, built anew on every call.
 */
package com.talrevel.trade.normal.fragment

import java.math.BigDecimal

object DecimalHundredProvider: () -> BigDecimal{
    override fun invoke(): BigDecimal = BigDecimal(100)
}
