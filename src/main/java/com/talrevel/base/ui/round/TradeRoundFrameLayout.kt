package com.talrevel.base.ui.round

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A frame layout with a rounded background coloured through [delegate]. */
class TradeRoundFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs) {
    val delegate = TradeRoundViewDelegate(this)
}
