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

    /**
     * 1: the code owns the state (a tap does not toggle); 0: a plain check box. Every caller sets 1.
     */
    var controlType: Int = 1

    override fun toggle() {
        // With controlType 1 the state changes only through setChecked.
        if (controlType == 0) {
            super.toggle()
        }
    }
}
