/*
 * Gathers line data, daily statistics, stock and plate lists, subscription state and product
 * details into one mutable record.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class FundFlowData(
    var todaylines:TodayLines,
    var dailystatistics:DailyStatistics,
    var stocks:ArrayList<MarginStock>,
    var plates:ArrayList<MarginBlock>,
    var subscribed:Boolean,
    var url:String,
    var expirytime:String,
    var productid:String,
    var productmisc:Productmisc
)
