/*
 * Carries an optional result code, message and response wrapper; create copies an ApiErrorType's
 * code and message and leaves tag null.
 */
package com.talrevel.trade.common.net

import com.talrevel.base.network.ApiErrorType
import com.talrevel.trade.co.entity.ResWrapper

class ApiResult(
        var code: Int? = null,
        var message: String? = null,
        val tag: ResWrapper<*>? = null
) {

    companion object ErrorFactory {
        fun create(error: ApiErrorType) = ApiResult(
                code = error.code,
                message = error.message
        )
    }
}
