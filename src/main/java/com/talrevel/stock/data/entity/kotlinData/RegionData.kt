/*
 * Holds a count together with a list of entry records, in which every value, numeric-looking ones
 * included, is stored as a String.
 */
package com.talrevel.stock.data.entity.kotlinData

/**
 * The count is kept apart from the list, and nothing here makes it equal list.size.
 */
class RegionData(
    val count: Int,
    val list: List<TopStock>
) {
    /**
     * Each field is a non-null String, so prices, rates and counts must be parsed wherever they
     * are used in arithmetic.
     */
    data class TopStock(
        val pid : String,
        val pname : String,
        val updownrate : String,
        val topstock : String,
        val topinnercode : String,
        val topmarket : String,
        val url : String,
        val upcount : String,
        val midcount : String,
        val downcount : String,
        val stocklastpx : String,
        val stockupdownrate : String,
        val platecode : String,
        val platetype : String,
        val innercode : String,
        val market : String,
        val plateid : String,
        val platename : String,
        val nowpx : String,
        val turnoverrate : String,
        val tradingvolume : String,
        val tradingamount : String,
        val preclose : String,
        val totalstockvalue : String,
        val totalfloatshareval : String,
        val dynamicpe : String,
        val highp : String,
        val openp : String,
        val lowp : String
    )
}
