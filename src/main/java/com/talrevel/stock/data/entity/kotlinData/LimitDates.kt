package com.talrevel.stock.data.entity.kotlinData

// n连板
data class LimitDates(
	val success: Boolean,
	val errormsg: String,
	val data: List<String>
)
