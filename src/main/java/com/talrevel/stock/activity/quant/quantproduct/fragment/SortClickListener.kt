/*
 * Handles taps on a rank-list column header: updates the fragment's sort field and type, redraws
 * affected headers, then reloads rank data.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import android.view.View

internal class SortClickListener(private val adapter: RankListColumnAdapter, private val position: Int) :
        View.OnClickListener {
    override fun onClick(view: View?) {

        //设置排序类型
        if (adapter.fragment.currentSortField != position) {
            adapter.fragment.currentSortType = 0
        }
        // A tap on a new column starts at 1; repeated taps on the same one cycle 1, -1, 0, 1, and
        // any unknown value becomes 1.
        adapter.fragment.currentSortType = when (adapter.fragment.currentSortType) {
            0 -> 1
            1 -> -1
            -1 -> 0
            else -> 1
        }
        //改变原有标题的UI
        if (adapter.fragment.currentSortField != position) {
            adapter.notifyItemChanged(adapter.fragment.currentSortField)
        }
        //设置并且加载排序字段标题的UI
        adapter.fragment.currentSortField = position
        adapter.notifyItemChanged(adapter.fragment.currentSortField)
        //重新加载数据
        adapter.fragment.loadRankData(false)
    }
}
