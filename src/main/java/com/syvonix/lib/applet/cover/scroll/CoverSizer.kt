package com.syvonix.lib.applet.cover.scroll

import android.content.Context
import android.widget.FrameLayout

/**
 * A cover whose size follows its content: [updateSize] is told the loaded content's size in px.
 */
internal abstract class CoverSizer(context: Context) : FrameLayout(context), CoverView2<CoverImageAdapter> {

    abstract fun updateSize(width: Int, height: Int)
}
