package com.talrevel.stock.activity.quant.quantproduct.data

/**
 * 功能描述:龙虎榜
 */


data class DragonTigerBean(
        var success: Boolean,
        var data: DragonTigerData
)
