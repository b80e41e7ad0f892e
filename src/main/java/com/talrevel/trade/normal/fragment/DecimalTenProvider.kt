/*
 * Supplies the constant BigDecimal 10, built anew on every call.
 */
package com.talrevel.trade.normal.fragment

import java.math.BigDecimal

object DecimalTenProvider : () -> BigDecimal {
    override fun invoke(): BigDecimal = BigDecimal(10)
}
