/*
 * Adds one level of nesting that holds the list of DbxfTypeCountResultType entries.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class DbxfTypeCountResultData(
    val data: List<DbxfTypeCountResultType>
)
