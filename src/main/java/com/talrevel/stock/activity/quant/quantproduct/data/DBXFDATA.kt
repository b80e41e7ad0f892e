/*
 * Pairs a resultCode with an AllData held in a replaceable var.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class DBXFDATA(
    val resultCode: Int,
    var data: AllData
)
