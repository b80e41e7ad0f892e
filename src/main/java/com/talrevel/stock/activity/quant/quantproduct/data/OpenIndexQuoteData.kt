/*
 * Groups stocks with two time/price series, sh50 and fs50, each with its own high and low price as
 * strings, plus a quote memo.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

import java.util.ArrayList

data class OpenIndexQuoteData(
    var stocks: ArrayList<OepnStock>,
    var sh50quotes: ArrayList<OpenTimes>,
    var sh50highprice: String,
    var sh50lowprice: String,
    var fs50quotes: ArrayList<OpenTimes>,
    var fs50highprice: String,
    var fs50lowprice: String,
    var quotememo: String
)
