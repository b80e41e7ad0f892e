/*
 * Holds a stock's identifiers and names, with errcode defaulting to 0 and errmsg to null when they
 * are not given.
 */
package com.talrevel.trade.normal.entity

data class TradeNormalStockInfo(
    val symbol: String,
    val innercode: String,
    val market: String,
    val stockname: String,
    val boardname: String?,
    val stocktype: Int?,
    val errcode: Int = 0,
    val errmsg: String? = null
)
