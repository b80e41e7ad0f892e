package com.talrevel.stock.data.entity.kotlinData

/**
 * @Description: 中间股票池Bean
 */
data class MidStockPoolBean(
        var code: Int,
        var message: String,
        var imgurl: String,
        var data: List<MidStockPoolDetailListBean>
)
