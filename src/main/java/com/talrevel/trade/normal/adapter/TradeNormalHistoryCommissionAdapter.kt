package com.talrevel.trade.normal.adapter

import android.support.v4.content.ContextCompat
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.trade.R
import com.talrevel.trade.normal.entity.TradeNormalTradeEntity
import com.talrevel.trade.util.TradeUtil
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 历史委托Adapter: past orders with their date and time, price, quantity, filled quantity and
 * status. Past orders cannot be cancelled.
 */
class TradeNormalHistoryCommissionAdapter :
    BaseQuickAdapter<TradeNormalTradeEntity, BaseViewHolder>(R.layout.view_trade_strategy_commission_view) {

    private val mmddTimeFormat: SimpleDateFormat by lazy { SimpleDateFormat("MM-dd", Locale.CHINA) }

    override fun convert(helper: BaseViewHolder, item: TradeNormalTradeEntity) {
        helper.setText(R.id.stockNameTxt, item.symbol)
        val tagEnum = item.tagEnum
        helper.setText(R.id.stockTradeSide, tagEnum.value)
        helper.getView<View>(R.id.stockTradeSide).isActivated = tagEnum.isActivated
        helper.getView<View>(R.id.stockTradeSide).isEnabled = tagEnum.isEnabled

        helper.setText(R.id.stockTimeTxt, item.sideDesc)
        helper.setText(R.id.stockPriceTxt, item.priceText)
        helper.setText(R.id.stockPositionTxt, item.quantity)
        helper.setText(R.id.stockCanSellTxt, item.filledQuantity)
        helper.setText(R.id.stockProfitTxt, item.commonssionStatus)
        helper.setTextColor(R.id.stockProfitTxt, ContextCompat.getColor(mContext, if (item.status == 4) R.color.Base_NC4 else R.color.Base_NC1))
        helper.setText(R.id.stockYYMMTxt, TradeUtil.formatDate(item.insertTime, mmddTimeFormat))
        helper.setText(R.id.stockHHMMSSTxt, TradeUtil.formatDate(item.insertTime, TradeUtil.hhmmssTimeFormat))
    }
}
