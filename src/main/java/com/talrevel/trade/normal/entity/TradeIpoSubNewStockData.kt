/*
 * Holds the subscribable new-stock list: a status string plus StockData entries with codes,
 * market, listing details and name.
 */
package com.talrevel.trade.normal.entity

import com.google.gson.annotations.SerializedName

/**
 * 可申购新股列表
 */
class TradeIpoSubNewStockData {

    var status : String? = null
    /**
     * Starts as an empty list, so callers can iterate it without a null check when no entries are
     * set.
     */
    var list = ArrayList<StockData>()

    /**
     * Gson fills stockname from either a stockname or a bondname key; isopenlimit is the only
     * non-nullable field and defaults to 0.
     */
    data class StockData(
            /**
             * 交易所证券代码
             */
            var innercode : String? = null,
            /**
             * 交易代码
             */
            var tradingcode : String? = null,
            /**
             * 市场编码
             */
            var market : String? = null ,
            /**
             * 交易所市场代码
             */
            var stockmarket : String? = null,
            /**
             * 上市日期
             */
            var listingdate : String? = null,
            /**
             * 上市价格
             */
            var listingprice : String? = null,
            var profitpershare : String? = null,
            var consecutivedays : String? = null,
            /**
             * 是否开板
             */
            var isopenlimit : Int = 0,
            /**
             * 名称
             */
            @SerializedName(value = "stockname" ,alternate = ["bondname"])
            var stockname : String? = null,
            var htmarket : String? = null,
            var listingdays : String? = null
            )

}
