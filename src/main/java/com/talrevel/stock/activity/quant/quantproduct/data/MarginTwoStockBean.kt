/*
 * Holds a mutable ArrayList of MarginStock entries under one data field.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

import java.util.ArrayList

data class MarginTwoStockBean(
    var data: ArrayList<MarginStock>
)
