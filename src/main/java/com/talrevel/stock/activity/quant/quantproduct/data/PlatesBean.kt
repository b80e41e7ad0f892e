/*
 * Wraps one PlatesData under data, which cannot be null.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class PlatesBean(
    var data: PlatesData
)
