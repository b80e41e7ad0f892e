/*
 * Lambda returning a new BigDecimal 0.25, parsed from text with scale two.
 */
package com.talrevel.trade.normal.fragment

import java.math.BigDecimal

internal val TwentyFivePercent = { BigDecimal("0.25") }
