package com.talrevel.trade.common.net

/**
 * Subclasses must supply getTag; there is no default tag.
 */
open abstract class ApiTransformer<T> : io.reactivex.t0.g_2<T> {
    abstract fun getTag():String
}
