/*
 * Holds a trade day string with istradeday and islatesttradeday flags, all read-only.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class tradeDayData(val tradeday: String,
                        val istradeday: Boolean,
                        val islatesttradeday: Boolean
                        )
