/*
 * Pairs a success flag with one MarginTwoData payload in a mutable data class.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class MarginTwoBean(

    var success: Boolean,
    var data: MarginTwoData
) {

}
