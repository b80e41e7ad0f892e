/*
 * Holds a string total and an ArrayList of Line that can be replaced or changed in place.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class DabanCapitalData(
    val totalamount: String,
    var lines: ArrayList<Line>
)
