/*
 * Groups kline, capital-line, statistics, stock, plate, product and top-ten trading data into one
 * Gson-mapped object.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

import com.google.gson.annotations.SerializedName

data class NorthTotalData(
    @SerializedName(value = "kline", alternate = ["lugutonglines"])
    var kline: NorthKlineData,
    var todaycapitallines: TodayLines,
    var historycapitallines: TodayLines,
    var statistics: NorthEveryDayData,
    var stocks: StocksData,
    var plates: PlatesData,
    var subscribed: Boolean,
    var url: String,
    var productid: String,
    var expirytime: String,
    var productmisc: Productmisc,
    var tradingtop10: TenStockDataBean
)
