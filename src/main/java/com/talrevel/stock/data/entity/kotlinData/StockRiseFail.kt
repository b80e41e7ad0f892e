/*
 * Holds a paged list of stock rows, with most numeric figures kept as strings. Each row can
 * produce a fixed subset of its values for display.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName

data class StockRiseFail(val count: Int, val totalpage: String, val list: List<ItemData>) {
    /**
     * The tag fields accept either a camel-case or an all-lowercase JSON key, and they are the
     * only mutable fields. boardname and premiumRate are the only nullable ones.
     */
    data class ItemData(val openstatus: String, val innercode: String, val market: String, val stockcode: String, val stockname: String,
                        val nowpx: String, val signednowpx: String, val updown: String, val fiveraiserate: String, val updownrate: String,
                        val turnoverrate: String, val tradingvolume: String, val tradingamount: String, val raiserate: String,
                        val qratio: String, val amplitude: String, val preclose: String, val totalstockvalue: String, val publicstockvalue: String,
                        val totalstockqty: String, val publicstockqty: String, val dynamicPE: String, val wb: String, val seltype: String,
                        val selid: String, val sequence: Int,
                        val stocktype: Int, val addingmoney: String, val boardname: String?, val premiumRate: String?, val tag: Int,
                        @SerializedName(value = "tagDisplay", alternate = ["tagdisplay"])
                        var tagDisplay: String,
                        @SerializedName(value = "tagColor", alternate = ["tagcolor"])
                        var tagColor: String
    ) {
        /**
         * Returns eight values in a fixed order, starting with nowpx and ending with
         * tradingamount, so reordering them changes what each index means to callers.
         */
        fun getInnerList(): List<String> =
            listOf(nowpx, updownrate, updown, turnoverrate, qratio, fiveraiserate, amplitude, tradingamount)

    }
}
