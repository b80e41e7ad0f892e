package com.talrevel.base.ui

import android.content.Context
import android.support.v7.widget.AppCompatCheckBox
import android.util.AttributeSet

/**
 * A check box that a tap does not toggle: the click listener sees the state before the tap and
 * the code decides (after a confirmation, a request ...) by setting isChecked itself.
 */
class TradeControlCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.checkboxStyle
) : AppCompatCheckBox(context, attrs, defStyleAttr) {

    override fun toggle() {
        // Changed only through setChecked.
    }
}
