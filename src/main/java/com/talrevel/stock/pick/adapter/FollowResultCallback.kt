/*
 * Receives the result of a watchlist toggle, stores it on the stock as isuserstock 1 or 0, and
 * then refreshes the row at the captured position so its follow button redraws.
 */
package com.talrevel.stock.pick.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.talrevel.stock.data.entity.kotlinData.Stock
import com.talrevel.stock.data.manager.MyStockManager

internal class FollowResultCallback(
        private val stock: Stock,
        private val adapter: BaseQuickAdapter<*, *>,
        private val position: Int
) : MyStockManager.ResultListener {

    override fun onResult(isUserStock: Boolean) {
        if (isUserStock) {
            stock.isuserstock = 1
        } else {
            stock.isuserstock = 0
        }
        adapter.notifyItemChanged(position)
    }

}
