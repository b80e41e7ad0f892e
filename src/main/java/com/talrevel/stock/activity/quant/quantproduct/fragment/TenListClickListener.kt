/*
 * Opens the fund or stock for one MarginStock through RequestManager2.openFundOrStock when a row
 * is clicked.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import android.view.View
import com.talrevel.stock.activity.quant.quantproduct.data.MarginStock
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2

internal class TenListClickListener(private val stock: MarginStock) : View.OnClickListener {
    override fun onClick(view: View) {
        // MarketTypeUtil turns the market code into a market id before the call; the stock is
        // non-null by type.
        RequestManager2.openFundOrStock(
            MarketTypeUtil.getMarketId(stock.market),
            stock.innercode,
            stock.stockcode,
            stock.stockname,
            stock.market
        )
    }
}
