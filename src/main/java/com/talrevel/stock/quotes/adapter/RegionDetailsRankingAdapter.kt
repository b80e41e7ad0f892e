/*
 * Binds each stock of a region's detail list to an item_region_ranking row. The row shows the
 * stock name, the current value without its sign, and the change rate, with both numbers coloured
 * by the change rate. Tapping the row opens the stock through RequestManager2.
 */
package com.talrevel.stock.quotes.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.RegionDetailsData
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.image.basic.StockDisplayUtils

class RegionDetailsRankingAdapter : BaseQuickAdapter<RegionDetailsData.Stock, BaseViewHolder>(R.layout.item_region_ranking, arrayListOf()) {
    override fun convert(helper: BaseViewHolder, item: RegionDetailsData.Stock?) {

        item!!.apply {
            helper.setText(R.id.tv_first, stockname)
            // Every "+" and "-" is removed, so the direction shows only through the colour, which
            // comes from updownrate.
            helper.setText(R.id.tv_second, nowv.replace("+", "").replace("-", ""))
            helper.setText(R.id.tv_third, updownrate)
            helper.setTextColor(R.id.tv_second, StockDisplayUtils.colorForChangeVariant(updownrate))
            helper.setTextColor(R.id.tv_third, StockDisplayUtils.colorForChangeVariant(updownrate))
            helper.itemView.setOnClickListener {
                // market is passed twice: once mapped through MarketTypeUtil.getMarketId and once
                // as it is.
                RequestManager2.openFundOrStockWithSel(MarketTypeUtil.getMarketId(market), innercode, stockcode, stockname, market, seltype, selid)
            }

        }

    }
}
