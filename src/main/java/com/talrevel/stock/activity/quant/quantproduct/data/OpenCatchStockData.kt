/*
 * Pairs a success flag with a list of stocks and a Productmisc.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

import java.util.ArrayList

data class OpenCatchStockData(
    var success: Boolean,
    var data: ArrayList<OepnStock>,
    var productmisc: Productmisc
)
