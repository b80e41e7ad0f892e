/*
 * One row of a stock ranking: price, name, codes and change rate as strings, plus an integer
 * market.
 */
package com.talrevel.stock.strade.entity

data class StockRankDataEntityItem(
    /**
     * 现价
     */
    var currentPrice: String,

    var number: String,

    /**
     * 股票名称
     */
    var stockName: String,

    var innerCode: String,


    var stockCode: String,

    /**
     * 涨跌幅
     */
    var updownRate: String,
    var market: Int
)
