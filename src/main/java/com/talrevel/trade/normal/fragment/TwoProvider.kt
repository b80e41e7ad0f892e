/*
 * Supplier object that returns BigDecimal 2, with scale 0, on every invocation.
 */
package com.talrevel.trade.normal.fragment

import java.math.BigDecimal

object TwoProvider : () -> BigDecimal {

    override fun invoke(): BigDecimal {
        return 2.toBigDecimal()
    }
}
