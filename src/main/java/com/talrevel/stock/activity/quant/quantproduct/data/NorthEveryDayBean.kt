package com.talrevel.stock.activity.quant.quantproduct.data

/**
 * 北向购买详情的数据
 */
data class NorthEveryDayBean(
    var data: NorthEveryDayData
)
