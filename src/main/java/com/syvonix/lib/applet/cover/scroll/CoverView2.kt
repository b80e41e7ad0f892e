/*
 * Contract shared by cover views: each exposes its content FrameLayout, its adapter and
 * replaceable CoverParams, may be nested under a parent cover, and reports touches through
 * TouchListener.
 */
package com.syvonix.lib.applet.cover.scroll

import android.view.MotionEvent
import android.widget.FrameLayout
import com.syvonix.lib.applet.page.components.coverview.model.CoverParams

interface CoverView2<T : CoverAdapter> {
    val contentView: FrameLayout

    val coverAdapter: T

    var coverParams: CoverParams

    fun updateParams(coverParams: CoverParams)

    val parentCover: CoverView2<out CoverAdapter>?
    fun setParentCover2(parentCover: CoverView2<out CoverAdapter>)

    interface TouchListener {
        fun onTouch(
            coverView: CoverView2<out CoverAdapter>,
            event: MotionEvent
        )
    }
}
