/*
 * Holds one stock's innercode, stockcode, market, stockname and updownrate, each as a non-null
 * String.
 */
package com.talrevel.stock.data.entity.kotlinData

data class Stocks(

	val innercode:String,

	val stockcode:String,

	val market:String,

	val stockname:String,

	val updownrate: String
)
