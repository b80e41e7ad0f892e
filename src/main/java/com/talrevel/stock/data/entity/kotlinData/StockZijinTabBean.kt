/*
 * Wraps a single StockZijinTabData under data, like StockWatchData does.
 */
package com.talrevel.stock.data.entity.kotlinData

data class StockZijinTabBean(val data: StockZijinTabData)
