/*
 * Supplies the decimal value 2, building a new BigDecimal on each call.
 */
package com.talrevel.trade.df.fragment

import java.math.BigDecimal

object TwoProvider : () -> BigDecimal {
    override fun invoke() = BigDecimal(2)
}
