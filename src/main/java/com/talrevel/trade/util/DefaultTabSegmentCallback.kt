package com.talrevel.trade.util

import com.talrevel.stock.ui.component.tabIndicator.TabSegment

/**
 * Fixed answers: isSelectedBold() is always true, isBold() always false.
 */
class DefaultTabSegmentCallback : TabSegment.TypefaceProvider {
    override fun isSelectedBold(): Boolean {
        return true
    }

    override fun isBold(): Boolean {
        return false
    }
}
