/*
 * Holds one TenStockDataBean payload under a single mutable data property.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class TenStockBean  (
     var data: TenStockDataBean
)
