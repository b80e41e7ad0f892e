/*
 * Supplier object that returns BigDecimal 4, with scale 0, on every invocation.
 */
package com.talrevel.trade.normal.fragment

import java.math.BigDecimal

object FourProvider : () -> BigDecimal {

    override fun invoke(): BigDecimal {
        return 4.toBigDecimal()
    }
}
