/*
 * Wraps a response whose payload is a single Boolean, with a code and message.
 */
package com.talrevel.stock.data.entity.kotlinData

data class FindVideoLikeBean(
    var code: Int,
    var message: String,
    var `data`: Boolean
)
