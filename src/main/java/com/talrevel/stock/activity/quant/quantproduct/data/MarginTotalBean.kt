/*
 * Pairs a success flag with one MarginTotalData payload under data.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class MarginTotalBean(var success :Boolean,var data: MarginTotalData)
