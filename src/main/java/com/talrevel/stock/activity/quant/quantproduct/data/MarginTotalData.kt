/*
 * Bundles subscription fields with the financing series, statistics, top-ten stock and sector
 * rankings and service notes in one payload.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

/**
 * Expirytime stays a raw String, and nothing here checks it against subscribed.
 */
data class MarginTotalData( var subscribed: Boolean,
                            var url:String,
                            var productid:String,
                            var expirytime:String,
                            var marginfinancing: ArrayList<MarginFinancing>,//融資餘額
                            var statistics: MarginStatistics,
                            var stocktop10: ArrayList<MarginStock>,//熱量前十名個股排行
                            var platetop10: ArrayList<MarginBlock>,//熱量前十名類股排行
                            var productmisc: Productmisc )//服務說明
