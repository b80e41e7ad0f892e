/*
 * Supplies the decimal value 10, building a new BigDecimal on each call.
 */
package com.talrevel.trade.df.fragment

import java.math.BigDecimal

object TenProvider : () -> BigDecimal {
    override fun invoke() = BigDecimal(10)
}
