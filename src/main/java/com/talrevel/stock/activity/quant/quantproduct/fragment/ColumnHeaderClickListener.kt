/*
 * Cycles the tapped column's sort state, redraws the previously and newly sorted headers, then
 * asks the fragment to reload. A newly tapped column always starts at 1; repeated taps on the same
 * column go 1 → -1 → 0 → 1.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import android.view.View

internal class ColumnHeaderClickListener(
    private val columnAdapter: ColumnAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {

        // Resetting to 0 here makes the step below yield 1 for a column that was not sorted
        // before.
        if (columnAdapter.fragment.sortIndex != position) {
            columnAdapter.fragment.sortType = 0
        }
        columnAdapter.fragment.sortType = when (columnAdapter.fragment.sortType) {
            -1 -> 0
            1 -> -1
            else -> 1
        }
        // The old header must be notified before sortIndex is overwritten, or its arrow would keep
        // showing the old direction.
        if (columnAdapter.fragment.sortIndex != position) {
            columnAdapter.notifyItemChanged(columnAdapter.fragment.sortIndex)
        }
        columnAdapter.fragment.sortIndex = position
        columnAdapter.notifyItemChanged(columnAdapter.fragment.sortIndex)
        columnAdapter.fragment.triggerRefresh()
    }

}
