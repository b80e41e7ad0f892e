/*
 * Holds one stock request's side, exchange, code, prices and share count as serializable data.
 */
package com.talrevel.trade.t0.entity

import java.io.Serializable

/**
 * Only numberOfShares can be reassigned; exchangeId and stockCode may be null.
 */
data class StockInfoRequest(val side:Int, val exchangeId:Int?, val stockCode:String?, val price:Double, val lastPrice:Double,var numberOfShares : Int ) : Serializable {
}
