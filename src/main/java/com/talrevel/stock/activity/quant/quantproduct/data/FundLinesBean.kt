/*
 * Wraps one TodayLines value in a mutable data property.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class FundLinesBean(var data: TodayLines)
