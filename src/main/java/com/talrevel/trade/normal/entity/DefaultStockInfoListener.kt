package com.talrevel.trade.normal.entity

import com.talrevel.trade.normal.logic.StockInfo

class DefaultStockInfoListener(
        var stockCode: String,
        var stockName: String,
        var stockMarket: String?,
        var stockInnerCode: String?

) : StockInfo {

    /**
     * Both fields are declared non-null, so these getters return them unchanged.
     */
    override fun getAbsStockCode(): String = stockCode ?: ""

    override fun getAbsStockName(): String = stockName ?: ""

    override fun getAbsStockMarket(): String? = stockMarket

    override fun getAbsStockInnerCode(): String? = stockInnerCode

    /**
     * Overwrites all four fields in place from stock, so this instance keeps its identity; market
     * and inner code may become null.
     */
    fun copy(stock: StockInfo) {
        stockCode = stock.getAbsStockCode()
        stockName = stock.getAbsStockName()
        stockMarket = stock.getAbsStockMarket()
        stockInnerCode = stock.getAbsStockInnerCode()
    }
}
