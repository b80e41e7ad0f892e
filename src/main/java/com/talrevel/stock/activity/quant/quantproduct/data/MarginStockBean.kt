/*
 * Pairs a success flag with a mutable ArrayList of MarginStock entries.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class MarginStockBean (var success :Boolean, var data:ArrayList<MarginStock>)
