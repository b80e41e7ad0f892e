/*
 * Pairs a date string with a mutable list of MarginStock lists.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class TenStockDataBean(var detail: ArrayList<ArrayList<MarginStock>>,
                            var date: String)
