/*
 * Supplies the decimal value 100, building a new BigDecimal on each call.
 */
package com.talrevel.trade.df.fragment

import java.math.BigDecimal

object HundredProvider : () -> BigDecimal {
    override fun invoke() = BigDecimal(100)
}
