/*
 * Lambda returning a new integer BigDecimal of 1000 on every call.
 */
package com.talrevel.trade.normal.fragment

import java.math.BigDecimal

internal val Thousand = { BigDecimal(1000) }
