/*
 * Pairs a date with five figures, all kept as mutable, non-null strings.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class DailyStatistics(
    var date: String,
    var mainnetinflow: String,
    var superlarge: String,
    var large: String,
    var middle: String,
    var small: String
) {
}
