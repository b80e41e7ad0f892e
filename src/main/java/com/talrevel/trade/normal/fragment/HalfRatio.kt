/*
 * Lambda returning a new BigDecimal 0.5, parsed from text with scale one.
 */
package com.talrevel.trade.normal.fragment

import java.math.BigDecimal

internal val HalfRatio = { BigDecimal("0.5") }
