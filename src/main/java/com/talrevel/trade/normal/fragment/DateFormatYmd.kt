/*
 * Lambda building a new yyyy-MM-dd SimpleDateFormat on each invocation.
 */
package com.talrevel.trade.normal.fragment

import java.text.SimpleDateFormat

internal val DateFormatYmd = { SimpleDateFormat("yyyy-MM-dd") }
