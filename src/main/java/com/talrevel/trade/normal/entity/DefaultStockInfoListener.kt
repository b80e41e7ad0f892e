/*
 * A mutable StockInfo whose abs* properties read straight from its own four fields; copy
 * overwrites all four fields from any other StockInfo.
 */
package com.talrevel.trade.normal.entity

import com.talrevel.trade.normal.logic.StockInfo

class DefaultStockInfoListener(
        var stockCode: String,
        var stockName: String,
        var stockMarket: String?,
        var stockInnerCode: String?

) : StockInfo {

    override val absStockCode: String get() = stockCode ?: ""

    override val absStockName: String get() = stockName ?: ""

    override val absStockMarket: String? get() = stockMarket

    override val absStockInnerCode: String? get() = stockInnerCode

    /**
     * Changes this instance in place instead of returning a new one, so everyone holding this
     * reference sees the new stock.
     */
    fun copy(stock: StockInfo) {
        stockCode = stock.absStockCode
        stockName = stock.absStockName
        stockMarket = stock.absStockMarket
        stockInnerCode = stock.absStockInnerCode
    }
}
