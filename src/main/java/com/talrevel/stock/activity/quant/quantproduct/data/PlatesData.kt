/*
 * Pairs a time string with a mutable ArrayList of MarginBlock entries.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

import java.util.ArrayList

data class PlatesData(
    var time: String,
    var list: ArrayList<MarginBlock>
)
