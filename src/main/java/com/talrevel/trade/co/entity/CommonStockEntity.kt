/*
 * Holds one stock's four identifying strings and exposes them through StockInfo.
 */
package com.talrevel.trade.co.entity

import com.talrevel.trade.normal.logic.StockInfo

/**
 * 交易服务 通用股票实体
 */
data class CommonStockEntity(
        val innercode: String,
        val stockcode: String,
        val stockname: String,
        val market: String,
)  : StockInfo {
        /**
         * Each abs getter returns its constructor field unchanged; nothing is derived.
         */
        override val absStockCode: String get() = stockcode
        override val absStockInnerCode: String get() = innercode
        override val absStockMarket: String get() = market
        override val absStockName: String get() = stockname
}
