package com.talrevel.stock.data.entity.kotlinData

/**
 * 咖位 数据
 */
data class IndexStockPick(
        val success: Boolean,
        val errormsg: String,
        val data: List<IndexStockPickItem>?,   //咖位列表
        val risktext: String  //提示风险
) {

}
