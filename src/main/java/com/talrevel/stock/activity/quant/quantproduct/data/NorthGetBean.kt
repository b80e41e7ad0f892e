/*
 * Wraps a single NorthGetData in a data field and adds no other state.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class NorthGetBean(
    var data: NorthGetData
)
