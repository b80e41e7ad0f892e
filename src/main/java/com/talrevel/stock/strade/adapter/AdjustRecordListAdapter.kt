/*
 * Fills one list row per SimulateAdjustItemEntity. The deal type drives both the text and the
 * colors of the direction button, and the remaining fields become plain text. Clicks on three
 * child views are only registered here, so the owner's item-child click listener on the adapter
 * decides what they do.
 */
package com.talrevel.stock.strade.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.strade.R
import com.talrevel.stock.strade.base.widget.superview.SuperButton
import com.talrevel.stock.strade.simulate.SimulateTradeUtils
import com.talrevel.stock.strade.entity.SimulateAdjustItemEntity

class AdjustRecordListAdapter : BaseQuickAdapter<SimulateAdjustItemEntity, BaseViewHolder>(R.layout.strade_item_adjust_record_list) {

    override fun convert(helper: BaseViewHolder, item: SimulateAdjustItemEntity) {
        // Set on every bind because rows are recycled and would otherwise keep the background
        // color of an earlier row with a different deal type.
        helper.getView<SuperButton>(R.id.strade_direction_sb).apply {
            setShapeSolidColor(SimulateTradeUtils.getSellOrBuyBgColor(mContext, item.dealType))
                    .setUseShape()
        }
        helper.setText(R.id.strade_direction_sb, item.dealType)
                .setTextColor(R.id.strade_direction_sb, SimulateTradeUtils.getSellOrBuyColor(mContext, item.dealType))
                .setText(R.id.strade_stock_name_actv, item.stockName)
                .setText(R.id.strade_stock_code_actv, "(${item.stockCode})")
                .setText(R.id.strade_time_actv, item.dealDate)
                .setText(R.id.strade_deal_amount_actv, "${item.price}/${item.amount}${mContext.getString(R.string.strade_stock_unit)}")
                .addOnClickListener(R.id.strade_to_stock_v)
                .addOnClickListener(R.id.strade_follow_order_sb)
                .addOnClickListener(R.id.strade_detail_sb)
    }

}
