/*
 * Abstract RxJava Consumer whose implementations must also supply a string tag.
 */
package com.talrevel.trade.common.net

open abstract class ApiTransformer<T> : io.reactivex.functions.Consumer<T> {
    abstract fun getTag():String
}
