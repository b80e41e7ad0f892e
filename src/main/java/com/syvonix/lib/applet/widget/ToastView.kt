package com.syvonix.lib.applet.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import org.json.JSONObject

/**
 * The page's toast and loading box. updateToast(true, params) shows params' "title"; "icon"
 * "loading" adds a spinner; "mask" true blocks touches on the page below; "duration" (ms, default
 * 1500) hides it again unless the icon is "loading".
 */
class ToastView(context: Context) : FrameLayout(context) {

    companion object {
        private const val DEFAULT_DURATION = 1500L
    }

    private val progressBar = ProgressBar(context)
    private val titleView = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 14f
        gravity = Gravity.CENTER
    }
    private val box = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        background = GradientDrawable().apply {
            setColor(Color.argb(0xCC, 0x33, 0x33, 0x33))
            cornerRadius = 8 * resources.displayMetrics.density
        }
    }
    private val hideRunnable = Runnable { hide() }

    init {
        box.addView(progressBar)
        box.addView(titleView)
        addView(box, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        visibility = View.GONE
    }

    fun updateToast(show: Boolean, params: String?) {
        if (!show) {
            hide()
            return
        }
        val json = try {
            JSONObject(params ?: "{}")
        } catch (e: Exception) {
            JSONObject()
        }
        val icon = json.optString("icon")
        val loading = icon == "loading"
        progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        val title = json.optString("title")
        titleView.text = title
        titleView.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        // Without a mask, touches go through to the page.
        val mask = json.optBoolean("mask", false)
        isClickable = mask
        isFocusable = mask
        removeCallbacks(hideRunnable)
        visibility = View.VISIBLE
        if (!loading) {
            postDelayed(hideRunnable, json.optLong("duration", DEFAULT_DURATION))
        }
    }

    fun hide() {
        removeCallbacks(hideRunnable)
        visibility = View.GONE
    }

    fun release() {
        removeCallbacks(hideRunnable)
    }
}
