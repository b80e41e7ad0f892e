/*
 * Typeface provider for TabSegment that draws only the selected tab in bold.
 */
package com.talrevel.stock.find

import com.talrevel.stock.ui.component.tabIndicator.TabSegment

/**
 * 标签滑动回调
 */
class TabSwipeCallback : TabSegment.TypefaceProvider {
    override fun isBold(): Boolean = false
    override fun isSelectedBold(): Boolean = true
}
