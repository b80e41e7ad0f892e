package com.talrevel.trade.normal.entity

/**
 * 普通账户首页导航model,最外层数据
 */
data class NormalNavigationsInfo(
		var navigationBtns: List<NormalNavigationBtn>,
		val navigationType: Int,
		val sort: Int,
		val title: String
)
