/*
 * Groups a titled list of MarginStock entries under an integer type code.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class MarginStockColumInfo(var title:String, var type:Int, var stocks:List<MarginStock>)
