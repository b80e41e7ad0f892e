package com.talrevel.base.ui.round

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/** A text view with a rounded background coloured through [delegate]. */
class TradeRoundTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatTextView(context, attrs) {
    val delegate = TradeRoundViewDelegate(this)
}
