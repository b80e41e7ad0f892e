/*
 * Wraps a single FundFlowData under the property data, one level deep.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class FundFlowBean(
    var data: FundFlowData
)
