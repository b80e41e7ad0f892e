/*
 * Binds each OrderListItem to a trade record row. Plain fields are copied as text, and the numeric
 * side and orderStatus codes pick a label and color for the direction and status views. The status
 * view is registered as a child click target, so taps on it go to the adapter's child click
 * listener rather than the row's item listener.
 */
package com.talrevel.trade.t1.adapter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.ui.round.TradeRoundTextView
import com.talrevel.trade.R
import com.talrevel.trade.entity.OrderListItem

class T1StrategyTradeRecordAdapter: BaseQuickAdapter<OrderListItem, BaseViewHolder>(R.layout.item_t1_strategy_trade_record) {
    override fun convert(helper: BaseViewHolder, item: OrderListItem) {
        helper.setText(R.id.name_actv, item.securityName)
            .setText(R.id.code_actv, item.securityId)
            .setText(R.id.comission_price_actv, item.price)
            .setText(R.id.comission_quantity_actv, item.quantity)
            .setText(R.id.deal_price_actv, item.tradeAmt)
            .setText(R.id.deal_quantity_actv, item.tradeQty)
            .setText(R.id.time_actv, item.addTime)
            .addOnClickListener(R.id.status_actv)

        // Cast to TradeRoundTextView, whose delegate takes the background color that each branch
        // below sets.
        val directionView: TradeRoundTextView = helper.getView(R.id.direction_actv)

        // side codes shown as buy, then as sell
        when (item.side) {
            // A side outside these six codes matches no branch, so the view keeps whatever label
            // and colors it last had, which may come from an earlier item bound to the same
            // recycled row.
            3, 6, 66 -> {
                directionView.setText(R.string.trade_buy_1)
                directionView.setTextColor(ContextCompat.getColor(directionView.context, R.color.trade_c_f93a9a))
                directionView.delegate.backgroundColor = ContextCompat.getColor(directionView.context, R.color.trade_c_fee7e7)
            }
            4, 5, 83 -> {
                directionView.setText(R.string.trade_sell_1)
                directionView.setTextColor(ContextCompat.getColor(directionView.context, R.color.trade_c_1caa3d))
                directionView.delegate.backgroundColor = ContextCompat.getColor(directionView.context, R.color.trade_c_e8f6eb)
            }
        }

        val statusView: AppCompatTextView = helper.getView(R.id.status_actv)

        // order status codes
        when (item.orderStatus) {
            -1, 0 -> {
                // Codes -1, 0, 1 and 2 all show trade_already_call in the accent color; they are
                // split across three branches but render the same.
                statusView.setText(R.string.trade_already_call)
                statusView.setTextColor(ContextCompat.getColor(statusView.context, R.color.trade_colorAccent))
            }
            1 -> {
                statusView.setText(R.string.trade_already_call)
                statusView.setTextColor(ContextCompat.getColor(statusView.context, R.color.trade_colorAccent))
            }
            2 -> {
                statusView.setText(R.string.trade_already_call)
                statusView.setTextColor(ContextCompat.getColor(statusView.context, R.color.trade_colorAccent))
            }
            5 -> {
                statusView.setText(R.string.trade_already_done)
                statusView.setTextColor(ContextCompat.getColor(statusView.context, R.color.trade_colorAccent))
            }
            7 -> {
                statusView.setText(R.string.trade_to_cancel)
                statusView.setTextColor(ContextCompat.getColor(statusView.context, R.color.trade_colorAccent))
            }
            6 -> {
                // Status 6 is the only code shown in trade_c_f93a9a; statuses 3, 4, 5 and 7 use
                // the accent color.
                statusView.setText(R.string.trade_failed)
                statusView.setTextColor(ContextCompat.getColor(statusView.context, R.color.trade_c_f93a9a))
            }
            3 -> {
                statusView.setText(R.string.trade_part_done)
                statusView.setTextColor(ContextCompat.getColor(statusView.context, R.color.trade_colorAccent))
            }
            4 -> {
                // Any code not listed reaches the empty else branch and leaves the status view as
                // it was after its last bind.
                statusView.setText(R.string.trade_already_cancel)
                statusView.setTextColor(ContextCompat.getColor(statusView.context, R.color.trade_colorAccent))
            }
            else -> {

            }
        }
    }
}
