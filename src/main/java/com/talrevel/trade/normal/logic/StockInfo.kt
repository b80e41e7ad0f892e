package com.talrevel.trade.normal.logic

/**
 * The market may be null. The inner code is null unless an implementation overrides it.
 */
interface StockInfo {
    fun getAbsStockCode(): String
    fun getAbsStockName(): String
    fun getAbsStockMarket(): String?
    fun getAbsStockInnerCode(): String? = null
}
