/*
 * Reports horizontal scrolling to an optional listener: each scroll change passes the scrollable
 * range (first child's measured width minus this view's) and the new left offset.
 */
package com.talrevel.stock.ui.component

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

class HorizontalListenerScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {

    var listener: OnScrollListener? = null
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Errors, such as a missing child, are printed and not thrown.
        try {
            listener?.onScrolled(
                    getChildAt(0).measuredWidth - measuredWidth,
                    l
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    interface OnScrollListener {
        fun onScrolled(totalSize: Int, xOffset: Int)
    }
}
