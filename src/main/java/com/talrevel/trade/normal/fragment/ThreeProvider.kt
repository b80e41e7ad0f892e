/*
 * Supplier object that returns BigDecimal 3, with scale 0, on every invocation.
 */
package com.talrevel.trade.normal.fragment

import java.math.BigDecimal

object ThreeProvider : () -> BigDecimal {

    override fun invoke(): BigDecimal {
        return 3.toBigDecimal()
    }
}
