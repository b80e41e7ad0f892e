/*
 * A frame that shows itself when a cover view is added as a child and hides once its last child is
 * removed, watching these changes through a hierarchy listener set up at construction.
 */
package com.syvonix.lib.applet.cover.scroll

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

internal class CoverContainerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                showForCover(child)
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {
                hideIfEmpty()
            }

        })
    }

    private fun showForCover(child: View?) {
        // Adding a non-cover child leaves visibility as it was, and so does removing a child while
        // others remain.
        if (child is CoverView2<*>) {
            visibility = View.VISIBLE
        }
    }

    private fun hideIfEmpty() {
        if (childCount < 1) {
            visibility = View.GONE
        }
    }

}
