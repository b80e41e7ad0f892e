/*
 * Supplies the decimal value 3, building a new BigDecimal on each call.
 */
package com.talrevel.trade.df.fragment

import java.math.BigDecimal

object ThreeProvider : () -> BigDecimal {
    override fun invoke() = BigDecimal(3)
}
