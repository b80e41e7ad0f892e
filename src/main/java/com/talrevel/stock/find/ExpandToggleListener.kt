/*
 * Toggles an ExpandableLayout on each click, collapsing it when expanded and expanding it
 * otherwise.
 */
package com.talrevel.stock.find

import android.view.View
import com.talrevel.stock.ui.component.ExpandableLayout

/**
 * 展开切换监听器
 */
internal class ExpandToggleListener(
    private val layout: ExpandableLayout
) : View.OnClickListener {
    
    override fun onClick(v: View) {
        // The state is read at click time, so repeated clicks alternate.
        if (layout.isExpanded()) {
            layout.collapse()
        } else {
            layout.expand()
        }
    }
}
