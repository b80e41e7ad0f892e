/*
 * Rejects every value, so takeUntil in RepeatDelayUtil never ends the stream.
 */
package com.talrevel.stock.strade.base.util

import io.reactivex.functions.Predicate

internal object AlwaysFalsePredicate : Predicate<Any?> {
    @Throws(Exception::class)
    override fun test(t: Any): Boolean {
        return false
    }

}
