/*
 * Supplies the decimal value 4, building a new BigDecimal on each call.
 */
package com.talrevel.trade.df.fragment

import java.math.BigDecimal

object FourProvider : () -> BigDecimal {
    override fun invoke() = BigDecimal(4)
}
