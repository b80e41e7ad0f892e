/*
 * Holds a trading user's positions: the total market value as a string and the stock list.
 */
package com.talrevel.trade.entity

/**
 * 交易用户持仓列表
 */
data class SubUserPositionEntity(var totalMarketValue: String,//总市值
                                 var stockList: ArrayList<StockListItem>//股票列表
){
    /**
     * Output name carries a "T1" prefix.
     */
    override fun toString(): String {
        return "T1SubUserPositionEntity(totalMarketValue=${totalMarketValue}, stockList=${stockList})"
    }
}
