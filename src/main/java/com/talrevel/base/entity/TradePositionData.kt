package com.talrevel.base.entity

import java.io.Serializable

/**
 * One row of the five-level quote or of the tick list: price, volume, time, side ("B"/"S") and
 * the day's accumulated volume at that tick.
 */
data class TradePositionData(
    var price: String = "",
    var vol: String = "",
    var time: String = "",
    var bs: String = "",
    var dayvolume: String = ""
) : Serializable
