/*
 * Handles clicks exactly as PlusItemClickListener does, passing one QuantDKPlusItemData's market
 * id, codes, name and market to RequestManager2.openFundOrStockFromDk.
 */
package com.talrevel.stock.chatroom.ui.text_live

import android.view.View
import com.talrevel.stock.data.entity.QuantDKPlusItemData
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2

class PlusItemStockClickListener(private val data: QuantDKPlusItemData) : View.OnClickListener {
    /**
     * The clicked view is unused, so only the captured data decides what opens.
     */
    override fun onClick(v: View?) {
        RequestManager2.openFundOrStockFromDk(
            MarketTypeUtil.getMarketId(data.market), data.innercode,
            data.stockcode, data.stockname, data.market
        )
    }
}
