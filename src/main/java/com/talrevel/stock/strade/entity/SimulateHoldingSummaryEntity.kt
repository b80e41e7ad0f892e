/*
 * Holds five account summary figures, all as strings, so callers must parse them before doing
 * arithmetic.
 */
package com.talrevel.stock.strade.entity

data class SimulateHoldingSummaryEntity(
    var totalAssets: String,
    var totalProfitAndLoss: String,
    var avaliableAsset: String,
    var totalMarketPrice: String,
    var todayProfitAndLoss: String
)
