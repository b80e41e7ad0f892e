/*
 * Binds one SimulateDealItemEntity per row, showing date, time, name, code, unit price, amount and
 * total. The deal type sets both the direction label and its color. The row body and the detail
 * button report clicks to the adapter's item-child click listener.
 */
package com.talrevel.stock.strade.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.strade.R
import com.talrevel.stock.strade.simulate.SimulateTradeUtils
import com.talrevel.stock.strade.entity.SimulateDealItemEntity

class DealListAdapter : BaseQuickAdapter<SimulateDealItemEntity, BaseViewHolder>(R.layout.strade_item_deal_list) {

    override fun convert(helper: BaseViewHolder, item: SimulateDealItemEntity) {
        // Entity strings are shown as they are, with no formatting.
        helper.setText(R.id.strade_date_actv, item.dealDate)
                .setText(R.id.strade_time_actv, item.dealTime)
                .setText(R.id.strade_name_actv, item.stockName)
                .setText(R.id.strade_code_actv, item.stockCode)
                .setText(R.id.strade_price_actv, item.unitPrice)
                .setText(R.id.strade_amount_actv, item.amount)
                .setText(R.id.strade_direction_actv, SimulateTradeUtils.getDirectionText(mContext, item.type))
                .setTextColor(R.id.strade_direction_actv, SimulateTradeUtils.getDirectionColor(mContext, item.type))
                .setText(R.id.strade_cost_amount_actv, item.price)
                .addOnClickListener(R.id.strade_to_stock_v)
                .addOnClickListener(R.id.strade_detail_sb)
    }

}
