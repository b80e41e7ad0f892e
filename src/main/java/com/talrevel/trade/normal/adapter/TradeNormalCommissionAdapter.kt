package com.talrevel.trade.normal.adapter

import android.support.v4.content.ContextCompat
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.trade.R
import com.talrevel.trade.normal.entity.TradeNormalListFragmentEnum
import com.talrevel.trade.normal.entity.TradeNormalTradeEntity
import com.talrevel.trade.util.TradeUtil

/**
 * 委托列表Adapter: today's orders (name and side, time, price, quantity, filled quantity, status)
 * with a cancel button on orders that can still be cancelled. The cancelled-orders list shares
 * this adapter and never shows the button. The parent page handles the button tap.
 */
class TradeNormalCommissionAdapter :
    BaseQuickAdapter<TradeNormalTradeEntity, BaseViewHolder>(R.layout.view_trade_df_commission_view) {

    private var listType: TradeNormalListFragmentEnum? = null

    fun setListType(listType: TradeNormalListFragmentEnum) {
        this.listType = listType
    }

    override fun convert(helper: BaseViewHolder, item: TradeNormalTradeEntity) {
        helper.setText(R.id.stockNameTxt, item.symbol)
        val tradeSideTag = item.tagEnum
        helper.setText(R.id.stockTradeSide, tradeSideTag.value)
        helper.getView<View>(R.id.stockTradeSide).isActivated = tradeSideTag.isActivated
        helper.getView<View>(R.id.stockTradeSide).isEnabled = tradeSideTag.isEnabled

        helper.setText(R.id.stockTimeTxt, TradeUtil.formatDate(item.insertTime, TradeUtil.hhmmssTimeFormat))
        helper.setText(R.id.stockPriceTxt, item.priceText)
                .setText(R.id.stockPositionTxt, item.quantity)
                .setText(R.id.stockCanSellTxt, item.filledQuantity)
                .setText(R.id.stockProfitTxt, item.commonssionStatus)
                .setTextColor(R.id.stockProfitTxt, ContextCompat.getColor(mContext, if (item.status == 4) R.color.Base_NC4 else R.color.Base_NC1))
                .addOnClickListener(R.id.stockHandleBtn)
                .setGone(R.id.stockHandleBtn, item.canCancel)
    }
}
