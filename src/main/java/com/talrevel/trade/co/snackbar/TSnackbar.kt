package com.talrevel.trade.co.snackbar

import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A bar shown at the top of a root view with a title line and a message line. It is added to the
 * given parent when shown and removed after its duration or when tapped.
 */
class TSnackbar private constructor(
    private val parent: ViewGroup,
    private val title: CharSequence?,
    private val message: CharSequence?,
    private val duration: Int
) {

    private val handler = Handler(Looper.getMainLooper())
    private var barView: View? = null

    fun show() {
        if (barView != null) return
        val context = parent.context
        val density = context.resources.displayMetrics.density
        val pad = (12 * density).toInt()
        val bar = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.parseColor("#E6333333"))
            setPadding(pad, pad + statusBarHeight(), pad, pad)
            isClickable = true
            setOnClickListener { dismiss() }
        }
        if (!title.isNullOrEmpty()) {
            bar.addView(TextView(context).apply {
                text = title
                setTextColor(Color.WHITE)
                textSize = 15f
                setTypeface(typeface, Typeface.BOLD)
            })
        }
        if (!message.isNullOrEmpty()) {
            bar.addView(TextView(context).apply {
                text = message
                setTextColor(Color.WHITE)
                textSize = 13f
            })
        }
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.TOP
        )
        parent.addView(bar, lp)
        barView = bar
        handler.postDelayed({ dismiss() }, if (duration == LENGTH_LONG) LONG_MS else SHORT_MS)
    }

    fun dismiss() {
        handler.removeCallbacksAndMessages(null)
        barView?.let { parent.removeView(it) }
        barView = null
    }

    private fun statusBarHeight(): Int {
        val res = parent.context.resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    companion object {
        const val LENGTH_SHORT = -1
        const val LENGTH_LONG = 0
        private const val SHORT_MS = 1500L
        private const val LONG_MS = 2750L

        @JvmStatic
        fun make(parent: ViewGroup, title: CharSequence?, message: CharSequence?, duration: Int): TSnackbar {
            return TSnackbar(parent, title, message, duration)
        }
    }
}
