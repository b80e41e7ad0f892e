/*
 * Wraps one NorthTotalData under a field named data.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class NorthTotalBean(
    var data: NorthTotalData
)
