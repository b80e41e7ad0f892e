/*
 * Wraps a single DragonTigerAgencyData value in one mutable data field.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class DragonTigerAgencyBean(
        var data: DragonTigerAgencyData
)
