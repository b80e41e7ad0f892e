/*
 * Click listener that hands one QuantDkDetailBean's identifiers to
 * RequestManager2.openFundOrStockFromDk, whichever view was clicked.
 */
package com.talrevel.stock.chatroom.ui.text_live

import android.view.View
import com.talrevel.stock.data.entity.QuantDkDetailBean
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2

class DetailClickListener(private val bean: QuantDkDetailBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        // MarketTypeUtil derives the market id from bean.market, and the raw market is still
        // passed as the last argument.
        RequestManager2.openFundOrStockFromDk(
            MarketTypeUtil.getMarketId(bean.market),
            bean.innerCode,
            bean.stockCode,
            bean.stockName,
            bean.market
        )
    }

}
