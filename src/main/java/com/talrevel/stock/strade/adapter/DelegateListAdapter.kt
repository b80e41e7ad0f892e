/*
 * Binds SimulateDelegateItemEntity rows into a layout whose view ids follow holding columns. The
 * delegate time, unit price, average price, amount and deal count fill the market value, position,
 * tradable, current and cost views in that order. Direction and status go into the two
 * profit-and-loss views.
 */
package com.talrevel.stock.strade.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.strade.R
import com.talrevel.stock.strade.simulate.SimulateTradeUtils
import com.talrevel.stock.strade.entity.SimulateDelegateItemEntity

class DelegateListAdapter : BaseQuickAdapter<SimulateDelegateItemEntity, BaseViewHolder>(R.layout.strade_item_delegate_list) {

    override fun convert(helper: BaseViewHolder, item: SimulateDelegateItemEntity) {
        // Values are shown as they are, without the toString used in the cancel list.
        helper.setText(R.id.strade_stock_actv, item.stockName)
                .setText(R.id.strade_market_value_actv, item.dgTime)
                .setText(R.id.strade_position_actv, item.delegateUnitPrice)
                .setText(R.id.strade_tradable_actv, item.avgPrice)
                .setText(R.id.strade_current_actv, item.delegateAmount)
                .setText(R.id.strade_cost_actv, item.dealNumber)
                .setText(R.id.strade_profit_loss_actv, SimulateTradeUtils.getDirectionText(mContext, item.delegateType))
                .setTextColor(R.id.strade_profit_loss_actv, SimulateTradeUtils.getDirectionColor(mContext, item.delegateType))
                .setText(R.id.strade_profit_loss_rate_actv, SimulateTradeUtils.getDelegateStatusText(mContext, item.delegateState))
                .addOnClickListener(R.id.strade_to_stock_v)
    }

}
