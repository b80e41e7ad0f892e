/*
 * Holds a grouping's summary (name, rate, description, up/mid/down counts, page total) plus its
 * stocks, read from JSON via Gson names; only count is an Int, so the other numbers must be parsed
 * before use.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName

class RegionDetailsData(
        val count: Int,
        val platename: String,
        val updownrate: String,
        val description: String,
        val upcount: String,
        val midcount: String,
        val downcount: String,
        val totalpage: String,
        val list: List<Stock>
) {
    /**
     * Gson fills nowv from whichever of the keys "nowv", "nowp" or "nowpx" appears in the JSON.
     */
    data class Stock(
            val openstatus: String,
            val innercode: String,
            val market: String,
            val stockcode: String,
            val stockname: String,
            @SerializedName(value = "nowv", alternate = ["nowp", "nowpx"])
            val nowv: String,
            val updown: String,
            val updownrate: String,
            val seltype: String,
            val selid: String
    )
}
