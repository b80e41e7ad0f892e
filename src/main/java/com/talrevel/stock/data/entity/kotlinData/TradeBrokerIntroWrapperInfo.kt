/*
 * Wraps one broker intro payload in a non-null data field.
 */
package com.talrevel.stock.data.entity.kotlinData

data class TradeBrokerIntroWrapperInfo(
        val data: TradeBrokerIntroDataInfo
)
