/*
 * Adds spacing around each item of a grid RecyclerView so that the gaps between columns come out
 * equal. An item's column is its adapter position modulo spanCount, and its left and right offsets
 * are shares of spacing worked out from that column. With includeEdge the outer edges and the
 * first row also get the full spacing; without it only the inner gaps are spaced.
 */
package com.talrevel.stock.quotes.adapter

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view) // item position
        val column = position % spanCount // item column

        if (includeEdge) {
            // Worked example with spanCount 3 and spacing 30: columns 0, 1 and 2 get left offsets
            // of 30, 20 and 10 and right offsets of 10, 20 and 30. Each pair of neighbouring items
            // then adds up to a 30 gap.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount

            if (position < spanCount) { // top edge
                outRect.top = spacing
            }
            outRect.bottom = spacing // item bottom
        } else {
            // With the same numbers, the left offsets are 0, 10 and 20 and the right offsets are
            // 20, 10 and 0, so the outer edges stay flush.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) {
                outRect.top = spacing // item top
            }
        }
    }

}
