/*
 * Binds ranked rows of UpTopStockData stocks, showing a two-digit rank, the name, the limit-up
 * description and a colored change rate. A tap opens the stock through RequestManager2, with its
 * market mapped to an id. selectedPosition gives one row the red ball and every other row the blue
 * one; setSelectedPosition changes it and rebinds all rows so the balls are redrawn.
 */
package com.talrevel.stock.stockwatching.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.kotlinData.UpTopStockData
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.image.basic.StockDisplayUtils

class UpStockAdapter(activity: SystemBasicActivity) :
        BaseQuickAdapter<UpTopStockData.Stock, BaseViewHolder>(R.layout.item_stockwatch_updown) {
    var activity: SystemBasicActivity
    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private var selectedPosition = 0

    init {
        this.activity = activity
    }

    private fun openStock(item: UpTopStockData.Stock) {
        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(item.market), item.innercode, item.stockcode, item.stockname, item.market)
    }

    override fun convert(helper: BaseViewHolder, item: UpTopStockData.Stock) {
        if (selectedPosition == helper!!.adapterPosition) {
            helper.setImageResource(R.id.rankBg, R.drawable.ball_red)
        } else {
            helper.setImageResource(R.id.rankBg, R.drawable.ball_blue)
        }
        // The rank is one-based and padded below 10: adapter position 2 gives 3 and shows "03",
        // while position 11 shows "12".
        var pos = helper.adapterPosition + 1
        helper?.setText(R.id.rankText, if (pos < 10) ("0" + pos?.toString()) else pos?.toString())
        helper?.setText(R.id.stockName, item.stockname
        )
        helper?.setText(R.id.upStatus, item.limitupdesc
        )
        helper?.setText(R.id.updownrate, item.updownrate
        )
        helper?.setTextColor(R.id.updownrate, StockDisplayUtils.colorForChangeVariant(item.updownrate))
        helper?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openStock(item)
            }
        })
    }

    fun setSelectedPosition(pos: Int) {
        selectedPosition = pos
        notifyDataSetChanged()
    }
}
