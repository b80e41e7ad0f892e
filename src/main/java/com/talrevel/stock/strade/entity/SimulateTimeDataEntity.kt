/*
 * Holds one time-series point as four strings, used in the timedata list of SimulateQuoteEntity.
 */
package com.talrevel.stock.strade.entity

data class SimulateTimeDataEntity(
    var times: String,
    var curp: String,
    var curvalue: String,
    var curvol: String
)
