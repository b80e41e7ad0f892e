/*
 * Exception carrying a numeric code and message for a failed request, filled from an ERROR entry,
 * from explicit values, or from a BaseEntity response; any given throwable is kept as the cause.
 */
package com.talrevel.stock.strade.base.network

import com.talrevel.stock.strade.base.entity.BaseEntity

class ApiException : Exception {
    var code: Int
    var msg: String

    constructor(error: ERROR, e: Throwable? = null) : super(e) {
        code = error.code
        msg = error.msg
    }

    constructor(
        code: Int,
        msg: String,
        e: Throwable? = null
    ) : super(e) {
        this.code = code
        this.msg = msg
    }

    constructor(
        base: BaseEntity<*>,
        e: Throwable? = null
    ) : super(e) {
        code = base.code.toInt()
        msg = base.message
    }
}
