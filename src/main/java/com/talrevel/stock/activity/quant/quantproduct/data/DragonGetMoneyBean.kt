/*
 * Wraps one mutable DragonGetMoneyData payload under a property named data.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class DragonGetMoneyBean(
    var data: DragonGetMoneyData
)
