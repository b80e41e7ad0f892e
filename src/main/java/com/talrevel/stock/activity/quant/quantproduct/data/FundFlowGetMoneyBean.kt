/*
 * Wraps one FundFlowGetMoneyData under data, the same way FundFlowBean wraps FundFlowData.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class FundFlowGetMoneyBean(
    var data: FundFlowGetMoneyData
)
