/*
 * Pairs a trade plan with an optional list of trade history records, whose prices and amounts are
 * kept as strings beside separate text fields.
 */
package com.talrevel.trade.t0.entity

import com.talrevel.trade.t0.entity.TradeRecordData.Record

/**
 * A null tradeHis is distinct from an empty list, so callers must handle both cases.
 */
data class TradeRecordData(val tradePlan: TradePlanData, val tradeHis: List<Record>?) {

    data class Record(
        val rowId: String,
        val stockName: String,
        val securityId: String,
        val transactionType: Int,
        val count: Int,
        val referencePrice: String,
        val referencePriceText: String,
        val referMoney: String,
        val referMoneyText: String,
        val strategyState: Int,
        val tradeTime: String,
        val tradeDay: String,
        val strategyStateInfo: String,
        val filled: String
    )
}
