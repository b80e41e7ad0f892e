/*
 * Binds MarginStock rows into the item_fundflow_total layout, showing name, code, summary, net
 * cash and flow, and makes each row open its stock when tapped.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.quant.quantproduct.data.MarginStock
import com.talrevel.stock.image.basic.StockDisplayUtils

class TenListAdapter : BaseQuickAdapter<MarginStock, BaseViewHolder>(R.layout.item_fundflow_total) {
    override fun convert(helper: BaseViewHolder, item: MarginStock) {
        helper.setText(R.id.stockName,item.stockname)
        helper.setText(R.id.stockcode,item.stockcode)

        helper.setText(R.id.value2,item.summarytext)
        helper.setTextColor(R.id.value2, ContextCompat.getColor(mContext,R.color.NC1))

        helper.setText(R.id.value3,item.netcashtext)
        // Net cash and flow take colors from StockDisplayUtils.colorForNegative based on their own
        // values, while summary always uses NC1.
        helper.setTextColor(R.id.value3, StockDisplayUtils.colorForNegative(item.netcashtext))

        helper.setText(R.id.value4,StockDisplayUtils.formatPercentSuffix(item.flow))
        helper.setTextColor(R.id.value4, StockDisplayUtils.colorForNegative(item.flow))

        // A new listener is set on every bind, so a recycled row opens the item it currently
        // shows.
        helper.itemView.setOnClickListener(TenListClickListener(item))
    }

}
