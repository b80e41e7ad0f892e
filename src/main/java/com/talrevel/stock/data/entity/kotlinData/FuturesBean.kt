/*
 * Holds one futures contract's display data, with every value kept as a string.
 */
package com.talrevel.stock.data.entity.kotlinData

/**
 * Only exShort, contractFlag and their two color fields may be null; every other field is
 * required.
 */
data class FuturesBean(
    val prefixSign: String,
    val contractID: String,
    val contractName: String,
    val symbol: String,
    val nowV: String,
    val upDown: String,
    val upDownRate: String,
    val futureType: String,
    val dayAddPos: String,
    val volume: String,
    val exShort: String?,
    val exShortColors: String?,
    val contractFlag: String?,
    val contractFlagColors: String?,
    val detailsPageUrl: String
)
