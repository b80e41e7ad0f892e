/*
 * Extension helpers on Context and Fragment that read resource values, inflate layouts and check
 * the current night mode. Each one looks its answer up on every call and caches nothing.
 */
package com.talrevel.base.display

import android.content.Context
import android.content.res.Configuration
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun Context.getColor5(colorId: Int): Int {
  return resources.getColor(colorId)
}

fun Context.getStatusBarHeight(): Int {
  // Asks for the platform's own dimen by name. getIdentifier returns 0 when no such resource
  // exists, so the height falls back to 0 instead of throwing.
  val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
  return if (resourceId > 0) {
    resources.getDimensionPixelSize(resourceId)
  } else 0
}

/**
 * attachToParent defaults to true only when a parent is given. So inflate2(id) returns a detached
 * root, while inflate2(id, group) adds the view to group and returns group itself.
 */
fun Context.inflate2(@LayoutRes id: Int, parent: ViewGroup? = null,
                    attachToParent: Boolean = parent != null): View {
  return LayoutInflater.from(this).inflate(id, parent, attachToParent)
}

fun Fragment.inflateFragment(@LayoutRes id: Int, parent: ViewGroup? = null,
                            attachToParent: Boolean = parent != null): View {
  return LayoutInflater.from(this.context).inflate(id, parent, attachToParent)
}

/**
 * The parent only supplies layout params for the root here. The new view is never attached, so the
 * caller must add it.
 */
fun Context.inflateNoAttach(@LayoutRes id: Int, parent: ViewGroup?): View {
  return LayoutInflater.from(this).inflate(id, parent, false)
}

fun Fragment.inflateFragmentNoAttach(@LayoutRes id: Int, parent: ViewGroup?): View {
  return LayoutInflater.from(this.context).inflate(id, parent, false)
}

fun Context.isNightMode(): Boolean {
  // Masking uiMode keeps only its night bits, so other mode flags can't affect the comparison. The
  // result is true only when night is set to yes, not when it is undefined.
  return this.resources.configuration.uiMode and
      Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}
