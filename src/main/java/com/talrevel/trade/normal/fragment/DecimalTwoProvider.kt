/*
 * Supplies the constant BigDecimal 2, built anew on every call.
 */
package com.talrevel.trade.normal.fragment

import java.math.BigDecimal

object DecimalTwoProvider: () -> BigDecimal{
    override fun invoke(): BigDecimal = BigDecimal(2)
}
