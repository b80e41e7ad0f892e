/*
 * Wraps one NewTopicData payload together with a result code and a message.
 */
package com.talrevel.stock.data.entity.kotlinData

data class NewTopicLikePeopleData(
        val result: Int,
        val message: String,
        val data:NewTopicData
)
