/*
 * Binds each event pick detail item to a list row: plate name, creation time, a coloured up/down
 * rate, two reason texts and at most two example stocks. The list adapter calls convert for every
 * row it binds. Each call sets the visibility of every optional view, so a reused row never keeps
 * the state of an earlier item. Each example stock is shown as one span-formatted line holding the
 * name, two spaces, then that stock's rate.
 */
package com.talrevel.stock.pick.adapter

import android.view.Gravity
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.StockEventPickDetail.StockEventPickDetailItem
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.util.SpanUtils2

class EventSellPickAdapter :
        BaseQuickAdapter<StockEventPickDetailItem, BaseViewHolder>(R.layout.layout_event_pick_list_item)
{
    override fun convert(helper: BaseViewHolder, item: StockEventPickDetailItem) {
        helper.setVisible(R.id.time,true)
        val winRate = helper.getView<TextView>(R.id.eventItemWinRate)
        // Left-aligns the rate on every bind.
        winRate.gravity = Gravity.START


        helper.setText(R.id.eventItemName,item.platename)
        helper.setText(R.id.time,item.createtime)
        helper.setText(R.id.eventItemWinRate,item.updownrate)
        // The rate string itself decides its colour through colorForAmount.
        helper.setTextColor(R.id.eventItemWinRate,StockDisplayUtils.colorForAmount(item.updownrate))
        helper.setText(R.id.eventDetail,item.stockselectionreason)
        helper.setText(R.id.eventRecommendReason,item.selectionreason)


        // A null list and an empty list both hide both example rows. With more than two stocks,
        // only the first two are shown.
        val stocks = item.stocks
        if (stocks == null)
        {
            helper.setVisible(R.id.exampleStock1,false)
            helper.setVisible(R.id.exampleStock2,false)
        }
        else
        {
            val size = stocks.size
            if (size == 0)
            {
                helper.setVisible(R.id.exampleStock1,false)
                helper.setVisible(R.id.exampleStock2,false)
            }
            else if (size == 1)
            {
                helper.setVisible(R.id.exampleStock1,true)
                helper.setVisible(R.id.exampleStock2,false)
                val stock1 = stocks[0]
                // The third argument is the index where the rate starts. For the name "ABC" it is
                // 3 + 2 = 5, the position right after the two separator spaces.
                helper.setText(R.id.exampleStock1,SpanUtils2.colorSpan(stock1.stockname + "  " +stock1.updownrate,StockDisplayUtils.colorForAmount(stock1.updownrate),stock1.stockname.length + 2))
            }
            else
            {
                val stock1 = stocks[0]
                val stock2 = stocks[1]
                helper.setVisible(R.id.exampleStock1,true)
                helper.setVisible(R.id.exampleStock2,true)
                helper.setText(R.id.exampleStock1,SpanUtils2.colorSpan(stock1.stockname + "  " +stock1.updownrate,StockDisplayUtils.colorForAmount(stock1.updownrate),stock1.stockname.length + 2))
                helper.setText(R.id.exampleStock2,SpanUtils2.colorSpan(stock2.stockname + "  " +stock2.updownrate,StockDisplayUtils.colorForAmount(stock2.updownrate),stock2.stockname.length + 2))
            }
        }
    }
}
