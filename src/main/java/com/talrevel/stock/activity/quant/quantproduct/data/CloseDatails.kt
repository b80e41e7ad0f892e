/*
 * One row of CloseStock.details, in which numeric values are kept as strings and istrade is the
 * only Boolean.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class CloseDatails(
    val date: String,
    val time: String,
    val innercode: String,
    val tradeqrr: String,
    val tradeamount: String,
    val price : String,
    val istrade : Boolean,
)
