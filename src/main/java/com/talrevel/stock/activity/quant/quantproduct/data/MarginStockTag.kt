/*
 * Pairs an integer type code with a label string, both mutable.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class MarginStockTag(var type:Int,var label:String)
