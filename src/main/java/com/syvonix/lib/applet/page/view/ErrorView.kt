package com.syvonix.lib.applet.page.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/** Covers a page that failed to load with its error message; a tap on it asks to retry. */
class ErrorView(context: Context) : FrameLayout(context) {

    private val titleView = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.DKGRAY)
        textSize = 15f
    }
    private var callback: Callback? = null

    init {
        setBackgroundColor(Color.WHITE)
        val padding = (24 * resources.displayMetrics.density).toInt()
        titleView.setPadding(padding, padding, padding, padding)
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setOnClickListener { callback?.onRetry() }
    }

    fun setTitle(title: String?) {
        titleView.text = title ?: ""
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    interface Callback {
        fun onRetry()
    }
}
