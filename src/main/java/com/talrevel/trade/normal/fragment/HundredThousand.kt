/*
 * Lambda returning a new integer BigDecimal of 100000 on every call.
 */
package com.talrevel.trade.normal.fragment

import java.math.BigDecimal

internal val HundredThousand = { BigDecimal(100000) }
