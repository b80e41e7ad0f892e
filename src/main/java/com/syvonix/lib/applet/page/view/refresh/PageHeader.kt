package com.syvonix.lib.applet.page.view.refresh

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/** The header shown above a page while it is pulled down or refreshing: a small spinner. */
class PageHeader(context: Context) : FrameLayout(context) {

    init {
        val size = (24 * resources.displayMetrics.density).toInt()
        addView(ProgressBar(context), LayoutParams(size, size, Gravity.CENTER))
        minimumHeight = (56 * resources.displayMetrics.density).toInt()
    }
}
