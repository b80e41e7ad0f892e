/*
 * Holds one quote as string fields plus a nullable list of SimulateTimeDataEntity points, so
 * readers must null-check timedata.
 */
package com.talrevel.stock.strade.entity

import java.util.ArrayList

data class SimulateQuoteEntity(
    var openstatus: String,
    var openstatustext: String,
    var nowv: String,
    var updown: String,
    var updownrate: String,
    var preclose: String,
    var timedata: ArrayList<SimulateTimeDataEntity>?
)
