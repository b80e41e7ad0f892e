/*
 * Lambda returning a new BigDecimal 0.75, parsed from text with scale two.
 */
package com.talrevel.trade.normal.fragment

import java.math.BigDecimal

internal val SeventyFivePercent = { BigDecimal("0.75") }
