/*
 * Holds five text fields and a list of labels, with numeric-looking values kept as strings.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class DragonTopData(
    var name:String,
    var buy:String,
    var sell:String,
    var proportion:String,
    var index:String,
    var label:ArrayList<String>
)
