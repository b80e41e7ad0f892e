/*
 * Wraps one mutable DragonHotMoneyData payload under a property named data.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class DragonHotMoneyBean(
    var data: DragonHotMoneyData
)
