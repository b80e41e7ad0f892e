package com.talrevel.trade.util

import com.talrevel.base.ui.tabIndicator.TabSegment

/**
 * Fixed answers: b() is always true, a() always false.
 */
class DefaultTabSegmentCallback : TabSegment.m {
    override fun b(): Boolean {
        return true
    }

    override fun a(): Boolean {
        return false
    }
}
