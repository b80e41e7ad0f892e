/*
 * Supplies the constant BigDecimal 2, built anew on every call.
 */
package com.talrevel.trade.normal.fragment

import java.math.BigDecimal

object DecimalTwoSupplier : () -> BigDecimal{

    override fun invoke(): BigDecimal {
        return BigDecimal(2)
    }
}
