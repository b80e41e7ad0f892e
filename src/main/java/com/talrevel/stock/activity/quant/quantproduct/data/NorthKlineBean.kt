/*
 * Wraps a single NorthKlineData in a data field and adds no other state.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class NorthKlineBean(
    var data: NorthKlineData
)
