/*
 * Extension helpers on Activity and Fragment that turn the window's full-screen flag on or off,
 * show or hide the action bar, and set its title. They use the support action bar for an
 * AppCompatActivity and the framework one otherwise. When that action bar is null, the call does
 * nothing.
 */
package com.talrevel.base.ui

import android.app.Activity
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager

/**
 * With withActionBar false, the action bar is left as it is.
 */
fun Activity.setFullScreen(isFullScreen: Boolean, withActionBar: Boolean = true) {
    val attr = window.attributes
    if (isFullScreen) {
        // Only the FLAG_FULLSCREEN bit is set or cleared, and all other window flags are kept.
        attr.flags = (attr.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (withActionBar) {
            hideActionBar()
        }
    } else {
        attr.flags = (attr.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv())
        if (withActionBar) {
            showActionBar()
        }
    }
    // Assigning the attributes back is what applies the flag change to the window.
    window.attributes = attr
}

fun Activity.asActivity(): Activity = this

fun Activity.hideActionBar() {
    when (this) {
        is AppCompatActivity -> {
            supportActionBar?.hide()
        }
        else -> {
            actionBar?.hide()
        }
    }
}


fun Activity.isFullScreen(): Boolean {
    val attr = window.attributes
    // The infix `and` binds tighter than ==, so the flags are masked first. The result is true
    // only when the full-screen bit is set.
    return attr.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN == WindowManager.LayoutParams.FLAG_FULLSCREEN
}

fun Activity.setTitleRes(@StringRes resId: Int) {
    setActionBarTitle(getString(resId))
}

fun Activity.setActionBarTitle(title: String) {
    when (this) {
        is AppCompatActivity -> {
            supportActionBar?.setTitle(title)
        }
        else -> {
            actionBar?.setTitle(title)
        }
    }
}

fun Fragment.setTitleRes(@StringRes resId: Int) {
    setTitle(getString(resId))
}

fun Fragment.setTitle(title: String) {
    // requireActivity throws IllegalStateException if the fragment is not attached.
    val activity = requireActivity()
    when (activity) {
        is AppCompatActivity -> {
            activity.supportActionBar?.setTitle(title)
        }
        else -> {
            activity.actionBar?.setTitle(title)
        }
    }
}

fun Activity.showActionBar() {
    when (this) {
        is AppCompatActivity -> {
            supportActionBar?.show()
        }
        else -> {
            actionBar?.show()
        }
    }
}

/** The fragment's root view; throws IllegalStateException before onCreateView() returned one. */
fun Fragment.requireView(): android.view.View =
    view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
