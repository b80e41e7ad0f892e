/*
 * Binds one SimulateDelegateItemEntity per row for the cancel list. The delegate type sets both
 * the direction text and its color through SimulateTradeUtils, and the delegate state is turned
 * into a status label. The row body and the operating button both report clicks to the adapter's
 * item-child click listener, so the owner can tell opening the stock apart from acting on the
 * order.
 */
package com.talrevel.stock.strade.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.strade.R
import com.talrevel.stock.strade.simulate.SimulateTradeUtils
import com.talrevel.stock.strade.entity.SimulateDelegateItemEntity

class CancelOrderListAdapter : BaseQuickAdapter<SimulateDelegateItemEntity, BaseViewHolder>(R.layout.strade_item_cancel_order_list) {

    override fun convert(helper: BaseViewHolder, item: SimulateDelegateItemEntity) {
        // Every view is set on each bind, so a recycled row carries nothing over from an earlier
        // item.
        helper.setText(R.id.strade_stock_name_actv, item.stockName)
                .setText(R.id.strade_time_actv, item.dgTime)
                .setText(R.id.strade_comission_price_actv, item.delegateUnitPrice)
                .setText(R.id.strade_average_price_actv, item.avgPrice)
                .setText(R.id.strade_delegate_amount_actv, item.delegateAmount.toString())
                .setText(R.id.strade_deal_amount_actv, item.dealNumber.toString())
                .setText(R.id.strade_direction_actv, SimulateTradeUtils.getDirectionText(mContext, item.delegateType))
                .setTextColor(R.id.strade_direction_actv, SimulateTradeUtils.getDirectionColor(mContext, item.delegateType))
                .setText(R.id.strade_status_actv, SimulateTradeUtils.getDelegateStatusText(mContext, item.delegateState))
                .addOnClickListener(R.id.strade_to_stock_v)
                .addOnClickListener(R.id.strade_operating_sb)
    }

}
