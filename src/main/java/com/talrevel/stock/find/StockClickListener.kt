/*
 * On click, passes the clicked stock's innerCode, stockCode, stockName and market to
 * MarketTypeUtil.openStockByCode, and the view holder is not read.
 */
package com.talrevel.stock.find

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.data.entity.kotlinData.BigShotBean
import com.talrevel.stock.data.manager.MarketTypeUtil

/**
 * 股票点击监听器
 */
internal class StockClickListener(
    private val holder: BaseViewHolder,
    private val stock: BigShotBean.Stock
) : View.OnClickListener {
    
    override fun onClick(v: View) {
        MarketTypeUtil.openStockByCode(stock.innerCode, stock.stockCode, stock.stockName, stock.market, "")
    }
}
