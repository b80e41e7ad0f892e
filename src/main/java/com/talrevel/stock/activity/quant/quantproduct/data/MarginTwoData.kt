/*
 * Groups MarginBlock and MarginStock lists with a Productmisc, expiry time and product id, both
 * strings, plus a subscribed flag.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

import java.util.ArrayList

data class MarginTwoData(
    var plateactive: ArrayList<MarginBlock>,
    var stockactive: ArrayList<MarginStock>,
    var productmisc: Productmisc,
    var expirytime: String,
    var productid: String,
    var subscribed: Boolean
)
