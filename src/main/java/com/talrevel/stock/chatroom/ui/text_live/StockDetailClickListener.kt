/*
 * Click handler that opens the stock or fund page for one pool entry, using its codes, name and
 * market.
 */
package com.talrevel.stock.chatroom.ui.text_live

import android.view.View

import com.talrevel.stock.data.entity.kotlinData.DkMorningPoolDetail
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2

/**
 * 股票点击事件，封装
 */
class StockDetailClickListener(private val detail: DkMorningPoolDetail) : View.OnClickListener {
    override fun onClick(v: View?) {
        // market is passed twice: once converted to a market id and once unchanged.
        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(detail.market), detail.innercode,
                detail.stockcode, detail.stockname, detail.market)
    }
}
