/*
 * Supplier object that returns BigDecimal 10, with scale 0, on every invocation.
 */
package com.talrevel.trade.normal.fragment

import java.math.BigDecimal

object TenProvider : () -> BigDecimal {

    override fun invoke(): BigDecimal {
        return 10.toBigDecimal()
    }
}
