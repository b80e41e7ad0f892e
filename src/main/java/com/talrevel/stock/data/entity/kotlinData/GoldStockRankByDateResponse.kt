/*
 * Wraps a GoldStockRankByDateBean in a single non-null data property.
 */
package com.talrevel.stock.data.entity.kotlinData

data class GoldStockRankByDateResponse(val data: GoldStockRankByDateBean)
