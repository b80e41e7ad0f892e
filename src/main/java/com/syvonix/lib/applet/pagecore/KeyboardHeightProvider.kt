package com.syvonix.lib.applet.pagecore

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver
import com.syvonix.lib.applet.pagecore.component.input.InputView
import com.syvonix.lib.applet.pagecore.component.input.TextAreaView

/**
 * Watches the activity's window for the soft keyboard (the part of the screen the visible frame
 * no longer covers) and tells the registered fields its height in px whenever it changes.
 */
internal class KeyboardHeightProvider(private val activity: Activity) : ViewTreeObserver.OnGlobalLayoutListener {

    private val inputs = ArrayList<InputView>()
    private var lastHeight = -1
    private var started = false

    fun registerInput(input: InputView) {
        inputs.add(input)
    }

    fun registerTextArea(textArea: TextAreaView) {
        inputs.add(textArea)
    }

    fun start() {
        if (started) return
        started = true
        activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun close() {
        if (!started) return
        started = false
        activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        inputs.clear()
    }

    override fun onGlobalLayout() {
        val decorView = activity.window.decorView
        val frame = Rect()
        decorView.getWindowVisibleDisplayFrame(frame)
        val height = (decorView.rootView.height - frame.bottom).coerceAtLeast(0)
        if (height == lastHeight) return
        lastHeight = height
        inputs.forEach { it.onKeyboardHeightChanged(height) }
    }
}
