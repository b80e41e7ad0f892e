/*
 * Supplies the constant BigDecimal 3, built anew on every call.
 */
package com.talrevel.trade.normal.fragment

import java.math.BigDecimal

object DecimalThreeProvider : () -> BigDecimal {
    override fun invoke(): BigDecimal = BigDecimal(3)
}
