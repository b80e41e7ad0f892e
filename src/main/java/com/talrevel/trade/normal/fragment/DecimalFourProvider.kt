/*
 * Supplies the constant BigDecimal 4, built anew on every call.
 */
package com.talrevel.trade.normal.fragment

import java.math.BigDecimal

object DecimalFourProvider : () -> BigDecimal {
    override fun invoke(): BigDecimal = BigDecimal(4)
}
