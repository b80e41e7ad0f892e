/*
 * Wraps a single PoolHistoryData payload under the data field.
 */
package com.talrevel.stock.data.entity.kotlinData

data class PoolHistoryBean(
        val data: PoolHistoryData
)
