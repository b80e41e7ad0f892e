/*
 * Sets the stock pick layout as its content; refreshData does nothing, so a refresh reloads no
 * data here.
 */
package com.talrevel.stock.pick.activity

import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity

class StockPickActivity : SystemBasicSubActivity() {

    override fun setLayout() = setContentView(R.layout.activity_stock_pick)

    override fun refreshData() {

    }
}
