/*
 * Holds active stock and plate lists along with the same product, subscription and expiry fields
 * as FundFlowData.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class FundFlowGetMoneyData(
    var activestocks: ArrayList<MarginStock>,
    var activeplates:ArrayList<MarginBlock>,
    var productmisc:Productmisc,
    var productid:String,
    var subscribed:Boolean,
    var expirytime: String
)
