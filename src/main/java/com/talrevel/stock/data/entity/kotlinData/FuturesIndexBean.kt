/*
 * Holds futures index data: guide hide flags and URLs as strings, inflow and outflow lists sharing
 * one element type, index quotes, and grouped specials.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.zentalia.futures.data.MarketFuturesHomeBean

data class FuturesIndexBean(
    val hideTradeGuide:String,
    val tradeGuideUrl:String,
    val hideOpenAcctGuide:String,
    val openAcctGuideUrl:String,
    val flowInData: List<MarketFuturesHomeBean.FlowInData>,
    val flowOutData: List<MarketFuturesHomeBean.FlowInData>,
    val indexHqData:List<FuturesBean>,
    val stockIndexSpecials:List<FuturesMoreBean>
)
