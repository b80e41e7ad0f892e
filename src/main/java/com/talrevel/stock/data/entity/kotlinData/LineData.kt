/*
 * Holds chart series deserialized by Gson: two value lines, a close-price line, their dates and an
 * optional list of daily summaries.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName

/**
 * Gson accepts the primary key or any alternate key for a series, so feeds with different key
 * names fill the same field.
 */
data class LineData(
    @SerializedName(
        value = "NetInflow",
        alternate = ["netinflow", "FinanceValue", "financevalue"]
    )
    var line1Array: ArrayList<Any> = arrayListOf(),
    @SerializedName(
        value = "NetInRate",
        alternate = ["netinrate", "NetPercent", "netpercent", "AdjustedHoldratio", "adjustedholdratio"]
    )
    var line2Array: ArrayList<Any> = arrayListOf(),
    @SerializedName("close")
    var line3Array: ArrayList<Any> = arrayListOf(),
    var date: ArrayList<String> = arrayListOf(),
    val todaysummarys: List<SummaryBean>?
)
