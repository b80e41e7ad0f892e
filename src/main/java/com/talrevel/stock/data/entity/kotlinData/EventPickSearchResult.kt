/*
 * Search result with a success flag, an untyped errormsg and StockEventPickDetail items.
 */
package com.talrevel.stock.data.entity.kotlinData

data class EventPickSearchResult(

	val success: Boolean,
	val errormsg: Any,
	val data: List<StockEventPickDetail.StockEventPickDetailItem>
)
