/*
 * Supplies a fresh SimpleDateFormat per call, with Chinese year-month-day markers.
 */
package com.talrevel.trade.normal.fragment

import java.text.SimpleDateFormat

internal val DateFormatChinese = { SimpleDateFormat("yyyy年MM月dd日") }
