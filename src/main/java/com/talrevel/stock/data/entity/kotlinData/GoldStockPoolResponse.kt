/*
 * Wraps a GoldStockPoolBean in a single non-null data property.
 */
package com.talrevel.stock.data.entity.kotlinData

data class GoldStockPoolResponse(val data: GoldStockPoolBean)
