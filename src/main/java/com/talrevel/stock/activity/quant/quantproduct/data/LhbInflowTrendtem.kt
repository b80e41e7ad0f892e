/*
 * One chart point: a trading day and two string values.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the JSON key "val", a Kotlin keyword, into valvalue.
 */
data class LhbInflowTrendtem(val tradingday: String, @SerializedName("val") val valvalue: String, val value: String)
