/*
 * Provides an ApiException handler that discards the error without acting on it.
 */
package com.talrevel.stock.find

import com.talrevel.stock.strade.base.network.ApiException

internal val ignoreApiErrorHandler = object : (ApiException) -> Unit {
    override fun invoke(e: ApiException) {
        // 忽略错误
    }
}
