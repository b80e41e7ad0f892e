/*
 * Fills each position row with the text fields of a StockListItem and colors the profit-loss text
 * by its sign.
 */
package com.talrevel.trade.t1.adapter

import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.trade.R
import com.talrevel.trade.entity.StockListItem

class T1StrategyFollowPositionAdapter: BaseQuickAdapter<StockListItem, BaseViewHolder>(R.layout.item_t1_strategy_follow_position) {
    override fun convert(helper: BaseViewHolder, item: StockListItem) {
        helper.setText(R.id.name_actv, item.stockName)
            .setText(R.id.code_actv, item.securityId)
            .setText(R.id.current_price_actv, item.currentPrice)
            .setText(R.id.cost_actv, item.openPrice)
            .setText(R.id.quantity_actv, item.totalPos)
            .setText(R.id.proportion_actv, item.proportion)
            .setText(R.id.market_value_actv, item.marketValue)
            .setText(R.id.profit_loss_actv, item.profitLoss)

        // A "-" anywhere in the string picks trade_c_1caa3d: "-12.50" does, while "12.50" and "0"
        // fall through to trade_c_f93a9a. Both branches set a color, so a recycled row never keeps
        // its old one.
        if (item.profitLoss.contains("-")) {
            helper.setTextColor(R.id.profit_loss_actv, ContextCompat.getColor(mContext, R.color.trade_c_1caa3d))
        } else {
            helper.setTextColor(R.id.profit_loss_actv, ContextCompat.getColor(mContext, R.color.trade_c_f93a9a))
        }
    }
}
