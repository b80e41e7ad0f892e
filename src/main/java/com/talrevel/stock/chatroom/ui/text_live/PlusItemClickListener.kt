/*
 * Click listener that passes one QuantDKPlusItemData to RequestManager2.openFundOrStockFromDk,
 * whichever view was clicked.
 */
package com.talrevel.stock.chatroom.ui.text_live

import android.view.View
import com.talrevel.stock.data.entity.QuantDKPlusItemData
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2

class PlusItemClickListener(private val data: QuantDKPlusItemData) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The market id is resolved from data.market, and data.market is also passed as the last
        // argument.
        RequestManager2.openFundOrStockFromDk(
            MarketTypeUtil.getMarketId(data.market), data.innercode,
            data.stockcode, data.stockname, data.market
        )
    }
}
