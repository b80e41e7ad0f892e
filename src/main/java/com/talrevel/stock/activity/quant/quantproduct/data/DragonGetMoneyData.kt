/*
 * Groups MarginBlock and DragonStock lists with a Productmisc, four string fields and a subscribed
 * flag, all non-nullable.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class DragonGetMoneyData(
    var plate: ArrayList<MarginBlock>,
    var stocks: ArrayList<DragonStock>,
    var productmisc: Productmisc,
    var expirytime: String,
    var productid: String,
    var url: String,
    var subscribed: Boolean
)
