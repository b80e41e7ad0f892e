package com.talrevel.stock.strade.base.widget.proxy

import android.os.SystemClock
import android.view.View

/**
 * Wraps a click listener and drops clicks that come within intervalMillis of the last accepted
 * one, so a quick double tap does not open a page or send an order twice.
 */
class ClickProxy @JvmOverloads constructor(
    private val origin: View.OnClickListener,
    private val intervalMillis: Long = 500L
) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime >= intervalMillis) {
            lastClickTime = now
            origin.onClick(v)
        }
    }
}
