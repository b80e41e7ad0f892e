/*
 * Builds a transformer that resubscribes to its source after each completion, waiting a fixed
 * number of seconds in between, for as long as the result is subscribed.
 */
package com.talrevel.stock.strade.base.util

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

object RepeatDelayUtil {
    /**
     * 上游完成后，每隔 seconds 秒重新订阅一次
     */
    @JvmStatic
    fun <T> repeatWithDelay(seconds: Long): ObservableTransformer<T, T> {
        // Only completions lead to a repeat; an error from upstream passes through and ends the
        // chain.
        return ObservableTransformer { upstream ->
            upstream.repeatWhen { completions ->
                completions.delay(seconds, TimeUnit.SECONDS)
            }.takeUntil(AlwaysFalsePredicate)
                    .filter(AlwaysTruePredicate)
        }
    }
}
