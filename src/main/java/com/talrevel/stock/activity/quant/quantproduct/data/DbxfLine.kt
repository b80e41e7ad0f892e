/*
 * Holds current string values beside matching last_-prefixed ones, plus an ArrayList of Line
 * entries.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

import java.util.ArrayList

data class DbxfLine(
    var dt: String,
    var fengbanlv: String,
    var last_dt: String,
    var last_fengbanlv: String,
    var last_zhaban: String,
    var last_zt: String,
    var zt: String,
    var zhaban: String,
    var line: ArrayList<Line>
) {
}
