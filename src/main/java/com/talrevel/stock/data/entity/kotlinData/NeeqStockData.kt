package com.talrevel.stock.data.entity.kotlinData

/**
 * Only the quote fields (updown, updownrate, nowv) are mutable; all numbers stay strings.
 */
data class NeeqStockData(
        val level: String,//层次
        val turnoverrate: String,//换手率
        val market: String,//市场
        val innercode: String,//市场+股票代码
        val stockname: String,//股票名称
        val stockcode: String,//股票代码
        var updown: String,//涨跌额
        var updownrate: String,//涨跌幅
        var nowv: String//最新价
)
