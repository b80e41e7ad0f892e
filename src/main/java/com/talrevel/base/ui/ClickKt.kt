package com.talrevel.base.ui

import android.view.View
import android.widget.TextView

private const val CLICK_INTERVAL = 500L

/** A click listener that ignores a click coming within [interval] ms of the last one. */
fun View.setClick(interval: Long = CLICK_INTERVAL, action: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener { v ->
        val now = System.currentTimeMillis()
        if (now - lastClick >= interval) {
            lastClick = now
            action(v)
        }
    }
}

fun TextView.isTextEmpty(): Boolean = text.isNullOrEmpty()
