/*
 * Switches this activity alone into or out of night mode; calling it without an argument turns
 * night mode on.
 */
package com.talrevel.base.ui

import android.support.v7.app.AppCompatActivity
import android.support.v7.app.AppCompatDelegate

fun AppCompatActivity.setNightMode(isNight: Boolean = true) {
    delegate.setLocalNightMode(if (isNight) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO)
}
