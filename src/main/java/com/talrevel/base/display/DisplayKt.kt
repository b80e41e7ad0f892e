/*
 * Extension helpers that read the default display's metrics and size, report orientation from the
 * current resource configuration, and ask an activity to lock to landscape or portrait.
 */
package com.talrevel.base.display

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Point
import android.util.DisplayMetrics

fun Context.getDisplayMetrics(): DisplayMetrics = DisplayMetrics().also {
    windowManager.defaultDisplay.getMetrics(it)
}

fun Context.getDisplaySize(): Point = Point().also {
    windowManager.defaultDisplay.getSize(it)
}

/**
 * Each call fetches a fresh size, so reading both height and width queries the display twice; call
 * getDisplaySize once when both are needed.
 */
fun Context.getDisplayHeight(): Int = getDisplaySize().y

fun Context.getDisplayWidth(): Int = getDisplaySize().x

/**
 * Orientation can be neither landscape nor portrait, so both checks may return false together.
 */
fun Context.isLandscape(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

fun Context.isPortrait(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

fun Activity.setLandscape() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
}

fun Activity.setPortrait() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}
