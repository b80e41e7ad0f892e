package com.talrevel.trade.common.net

import java.lang.ref.WeakReference

/**
 * Receives the context of a request that failed for a lost login. Nothing is done once the page
 * the reference points to has gone.
 */
abstract class TradeHttpErrorConsumer : ApiTransformer<WeakReference<ErrorContext>>() {

    override fun accept(t: WeakReference<ErrorContext>) {
        t.get()?.let { handleError(it) }
    }

    abstract fun handleError(t: ErrorContext)
}
