/*
 * Wraps one ProductGetData under data, which is non-null and replaceable.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class ProductGetBean(
    var data: ProductGetData
)
