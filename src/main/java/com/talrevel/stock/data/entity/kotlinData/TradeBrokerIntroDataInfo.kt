/*
 * Groups the broker list with a mini program's name and path, plus a customer service phone and
 * link.
 */
package com.talrevel.stock.data.entity.kotlinData

data class TradeBrokerIntroDataInfo(
		val brokerList: MutableList<TradeBrokerIntroInfo>,
		val miniProgramsName: String,
		val miniProgramsPath: String,
		val cusServiceTel: String,
		val cusServiceUrl: String)
