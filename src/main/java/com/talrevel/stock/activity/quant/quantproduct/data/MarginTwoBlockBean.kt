/*
 * Holds a mutable ArrayList of MarginBlock entries under one data field.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

import java.util.ArrayList

data class MarginTwoBlockBean(
    var data: ArrayList<MarginBlock>
)
