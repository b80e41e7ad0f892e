package com.talrevel.trade.util

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

/**
 * Shrinks the activity's content to the area left visible by the soft keyboard, for windows where
 * adjustResize has no effect (full screen or translucent status bar).
 */
class SoftKeyboardResizer private constructor(activity: Activity) {

    private val childOfContent: View? = activity.findViewById<FrameLayout>(android.R.id.content)?.getChildAt(0)
    private var usableHeightPrevious = 0

    init {
        childOfContent?.viewTreeObserver?.addOnGlobalLayoutListener { possiblyResizeChildOfContent() }
    }

    private fun possiblyResizeChildOfContent() {
        val child = childOfContent ?: return
        val rect = Rect()
        child.getWindowVisibleDisplayFrame(rect)
        val usableHeightNow = rect.bottom
        if (usableHeightNow != usableHeightPrevious) {
            val fullHeight = child.rootView.height
            val keyboardHeight = fullHeight - usableHeightNow
            // More than a quarter of the screen hidden means the keyboard is up.
            child.layoutParams.height = if (keyboardHeight > fullHeight / 4) usableHeightNow else fullHeight
            child.requestLayout()
            usableHeightPrevious = usableHeightNow
        }
    }

    companion object {
        /** Does nothing for a null activity or one without content yet. */
        @JvmStatic
        fun assistActivity(activity: Activity?) {
            if (activity != null) {
                SoftKeyboardResizer(activity)
            }
        }
    }
}
