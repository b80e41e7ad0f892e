package com.talrevel.base.ui.status

import android.view.View

/** Clicks on the buttons of the empty, error and custom status layouts. */
interface OnRetryClickListener {
    fun onEmptyClick(view: View)
    fun onErrorClick(view: View)
    fun onCustomClick(view: View)
}
