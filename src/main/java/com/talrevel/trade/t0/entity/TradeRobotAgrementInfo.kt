/*
 * Holds one agreement entry as parsed from JSON.
 */
package com.talrevel.trade.t0.entity

import com.google.gson.annotations.SerializedName

data class TradeRobotAgrementInfo(
    val protocolId: String,
    @SerializedName(value = "h5Url", alternate = ["url"]) val h5Url: String,
    val status: String,
    val name: String,
    val statusText: String
)
