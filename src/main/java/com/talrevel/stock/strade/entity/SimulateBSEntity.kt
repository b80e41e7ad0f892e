/*
 * Carries one flat record of account, quote and order-limit values, mostly kept as strings, with
 * an embedded positions object.
 */
package com.talrevel.stock.strade.entity

/**
 * Every property is non-null with no default, so construction requires all seventeen values;
 * generated equality compares them all, positions included.
 */
data class SimulateBSEntity(
    var code: String,
    var message: String,
    var result: String,
    var accountID: String,
    var avaliableAsset: String,
    var innercode: String,
    var lastAssets: String,
    var limitDown: String,
    var market: String,
    var maxBuy: Int,
    var maxSell: Int,
    var nowv: String,
    var openState: Int,
    var rasingLimit: String,
    var stockCode: String,
    var stockName: String,
    var positions: SimulateBSPositionsEntity
)
