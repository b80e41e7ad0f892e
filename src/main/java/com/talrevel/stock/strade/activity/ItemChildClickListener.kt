/*
 * Handles a tap on a child view in the best-list tab strip by moving the activity's pager to that
 * row's position, then storing it as the adapter's selected position and redrawing the strip.
 */
package com.talrevel.stock.strade.activity

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.strade.adapter.SimulateTradeBestTabAdapter

import kotlinx.android.synthetic.main.strade_activity_simulate_trade_best_tab.*

internal class ItemChildClickListener(
        private val adapter: SimulateTradeBestTabAdapter,
        private val activity: SimulateTradeBestTabActivity
) : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        // When the page actually changes, this also fires the activity's onPageSelected listener.
        activity.strade_hvp.setCurrentItem(position)
        this.adapter.selectedPosition = position
        this.adapter.notifyDataSetChanged()
        val simulateTradeBeanInfo = activity.simulateTradeBestTabAdapter.getItem(position)
    }
}
