/*
 * Adds, clears or tests the fullscreen window flag on an activity.
 */
package com.talrevel.base.display

import android.app.Activity
import android.view.WindowManager

fun Activity.enterFullScreen() {
    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
}

fun Activity.isNotFullScreen(): Boolean {
    // The and mask keeps only the fullscreen bit.
    return window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN == 0
}

fun Activity.exitFullScreen() {
    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
}
