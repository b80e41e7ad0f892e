/*
 * Exposes a stock's code, name and market; the inner code defaults to null.
 */
package com.talrevel.trade.normal.logic

interface StockInfo {
    val absStockCode: String
    val absStockName: String
    val absStockMarket: String?
    val absStockInnerCode: String? get() = null
}
