/*
 * Groups two phone strings and a danger tip, all three non-null.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class Productmisc(
    var servicephone: String,
    var supervisephone: String,
    var dangertip: String
)
