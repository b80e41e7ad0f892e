/*
 * Binds the stocks of an event detail into item_theme_stock rows, filling in name, code, price and
 * change rate, with price and rate colored from updownrate. Each bind attaches a new
 * StockClickListener that holds that row's item, so tapping a recycled row opens the stock it
 * currently shows through DingStatus.openTrade.
 */
package com.talrevel.stock.stockwatching.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.kotlinData.EventDetailsData
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.stockwatching.DingStatus

class StockThemeAdapter(activity: SystemBasicActivity) :
    BaseQuickAdapter<EventDetailsData.EventStock, BaseViewHolder>(R.layout.item_theme_stock) {

    var activity: SystemBasicActivity = activity

    override fun convert(helper: BaseViewHolder, item: EventDetailsData.EventStock) {
        helper.setText(R.id.stockName, item.stockname)
        helper.setText(R.id.stockCode, item.stockcode)

        helper.setText(R.id.updownRate, item.updownrate)
        helper.setTextColor(R.id.updownRate, StockDisplayUtils.colorForChangeVariant(item.updownrate))

        helper.setText(R.id.stockPrice, com.talrevel.stock.image.basic.StockDisplayUtils.stripSignSafe(item.nowprice))
        helper.setTextColor(R.id.stockPrice, StockDisplayUtils.colorForChangeVariant(item.updownrate))


        helper.itemView.setOnClickListener(StockClickListener(item))

    }

    /**
     * Keeps the stock it was built with, so the tap target is fixed when the row is bound rather
     * than looked up at click time.
     */
    private class StockClickListener(private val stock: EventDetailsData.EventStock) : View.OnClickListener {
        override fun onClick(v: View?) {
            DingStatus.openTrade(stock.market, stock.innercode, stock.stockcode, stock.stockname)
        }
    }

}
