/*
 * Binds one SimulateHoldingItemEntity per row, coloring current price, profit and loss, and
 * profit-and-loss rate by the sign of their own strings. When canSelected is true, the adapter
 * keeps at most one selected row: toggleSelection updates selectedPosition and rebinds every row,
 * and convert shows the operating group only on the row whose adapter position matches. Its four
 * buttons report to the item-child click listener. When canSelected is false, that group stays
 * hidden and toggleSelection does nothing. showPositionRate switches the third column between the
 * position field and the tradable amount.
 */
package com.talrevel.stock.strade.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.strade.R
import com.talrevel.stock.strade.simulate.SimulateTradeUtils
import com.talrevel.stock.strade.entity.SimulateHoldingItemEntity

/**
 * 持仓列表适配器
 */
class PositionListAdapter(private var canSelected: Boolean = true, private var showPositionRate: Boolean = false)
    : BaseQuickAdapter<SimulateHoldingItemEntity, BaseViewHolder>(R.layout.strade_item_position_list) {

    /**
     * -1 means no row is selected. It is compared with helper.adapterPosition, so toggleSelection
     * must be given a position on that same scale.
     */
    private var selectedPosition = -1

    override fun convert(helper: BaseViewHolder, item: SimulateHoldingItemEntity) {
        helper.setText(R.id.strade_stock_actv, item.stockName)
                .setText(R.id.strade_market_value_actv, item.stockMarketPrice)
                .setText(R.id.strade_position_actv, item.holdingAmount)
                .setText(R.id.strade_tradable_actv, if (showPositionRate) item.position else item.tradeable)
                .setText(R.id.strade_current_actv, item.currentUnitPrice.replace("-", ""))
                .setTextColor(R.id.strade_current_actv, SimulateTradeUtils.getChangeColor(mContext, item.currentUnitPrice))
                .setText(R.id.strade_cost_actv, item.unitPrice)
                .setText(R.id.strade_profit_loss_actv, item.stockProfitAndLoss)
                .setTextColor(R.id.strade_profit_loss_actv, SimulateTradeUtils.getChangeColor(mContext, item.stockProfitAndLoss))
                .setText(R.id.strade_profit_loss_rate_actv, item.stockProfitAndLossRate)
                .setTextColor(R.id.strade_profit_loss_rate_actv, SimulateTradeUtils.getChangeColor(mContext, item.stockProfitAndLossRate))

        if (canSelected) {
            // setGone with true makes the group visible, so only the selected row shows its
            // buttons and every other row hides them.
            helper.setGone(R.id.strade_operating_group, selectedPosition == helper.adapterPosition)
                    .addOnClickListener(R.id.strade_buy_in_sb)
                    .addOnClickListener(R.id.strade_sell_out_sb)
                    .addOnClickListener(R.id.strade_quote_sb)
                    .addOnClickListener(R.id.strade_detail_sb)
        } else {
            // Hidden on every row when selection is off, and no button clicks are registered.
            helper.setGone(R.id.strade_operating_group, false)
        }
    }

    /**
     * Tapping the selected row clears it, and tapping another row moves the selection there.
     * notifyDataSetChanged rebinds every row so the previously selected row hides its group.
     */
    fun toggleSelection(position: Int) {
        if (canSelected) {
            if (selectedPosition == position) {
                selectedPosition = -1
            } else {
                selectedPosition = position
            }
            notifyDataSetChanged()
        }
    }

}
