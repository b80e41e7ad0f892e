package com.talrevel.trade.normal.entity

/**
 * 普通账户买卖快捷键
 * "itemType":3,
 * "color":"red",
 * "title":"13.22"
 */
data class NormalShutcuts(
		val color: String,
		//itemType 1：涨停   2：涨   3：昨收   4：跌   5：跌停
		val itemType: Int,
		val title: String
)
