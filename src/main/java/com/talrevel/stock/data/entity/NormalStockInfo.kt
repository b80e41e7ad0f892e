/*
 * Holds one stock's codes, market and names, plus errcode (default 0) and errmsg (default null).
 */
package com.talrevel.stock.data.entity

data class NormalStockInfo(
    val symbol: String,
    val innercode: String,
    val market: String,
    val stockname: String,
    val boardname: String?,
    val stocktype: Int?,
    val errcode: Int = 0,
    val errmsg: String? = null
)
