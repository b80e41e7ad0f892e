/*
 * Wraps one history data payload; unlike DragonTigerBean, it carries no success flag.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class DragonTigerHistoryBean(
        var data: DragonTigerHistoryData
)
