package com.talrevel.base.ui.round

import android.graphics.drawable.GradientDrawable
import android.view.View

/**
 * The rounded background of a TradeRound view: a fill colour with 4dp corners, set as the view's
 * background whenever the colour changes.
 */
class TradeRoundViewDelegate(private val view: View) {
    private val background = GradientDrawable().apply {
        cornerRadius = 4 * view.resources.displayMetrics.density
    }

    var backgroundColor: Int = 0
        set(value) {
            field = value
            background.setColor(value)
            view.background = background
        }
}
