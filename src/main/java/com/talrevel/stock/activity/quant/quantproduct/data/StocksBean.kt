/*
 * Wraps one StocksData payload in a single data property.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class StocksBean(
    var data :StocksData
)
