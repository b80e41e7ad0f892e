package com.talrevel.stock.activity.quant.quantproduct.fragment

import android.view.View
import com.talrevel.stock.activity.quant.quantproduct.data.MarginStock
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.WebLinkOpener

/**
 * Opens the stock page for one row. The market id is derived from stock.market, and the raw market
 * is passed too.
 */
internal class StockClickListener(private val stock: MarginStock) : View.OnClickListener {
    override fun onClick(view: View?) {
        WebLinkOpener.openFundOrStock(
                MarketTypeUtil.getMarketId(stock.market),
                stock.innercode,
                stock.stockcode,
                stock.stockname,
                stock.market
        )
    }
}
