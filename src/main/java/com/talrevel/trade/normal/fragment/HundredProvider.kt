/*
 * Supplier object that returns BigDecimal 100, with scale 0, on every invocation.
 */
package com.talrevel.trade.normal.fragment

import java.math.BigDecimal

object HundredProvider : () -> BigDecimal {

    override fun invoke(): BigDecimal {
        return 100.toBigDecimal()
    }
}
