package com.talrevel.stock.strade.base.entity

import java.io.Serializable

/**
 * Response envelope of the paper-trading API; result "1" means success.
 */
data class BaseEntity<T>(
    var code: String,
    var message: String,
    var result: String,
    var data: T
) : Serializable {
    val isSuccess: Boolean
        get() = result == "1"
}
