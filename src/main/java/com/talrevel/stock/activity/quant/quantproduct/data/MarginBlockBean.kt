/*
 * Wraps a success flag together with a list of MarginBlock records.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class MarginBlockBean(
    var success: Boolean,
    var data: ArrayList<MarginBlock>
)
