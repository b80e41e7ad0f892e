package com.talrevel.trade.normal.adapter

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.trade.R
import com.talrevel.trade.normal.entity.TradeNormalTradeEntity
import com.talrevel.trade.util.TradeUtil
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 成交列表Adapter: name and side, execution date and time, price, quantity, turnover and the
 * order status.
 */
class TradeNormalDealAdapter :
    BaseQuickAdapter<TradeNormalTradeEntity, BaseViewHolder>(R.layout.view_trade_df_deal_view) {

    private val mmddTimeFormat: SimpleDateFormat by lazy { SimpleDateFormat("MM-dd", Locale.CHINA) }

    override fun convert(helper: BaseViewHolder, item: TradeNormalTradeEntity) {
        helper.setText(R.id.stockNameTxt, item.symbol)
        val tradeSideTag = item.tagEnum
        helper.setText(R.id.stockTradeSide, tradeSideTag.value)
        helper.getView<View>(R.id.stockTradeSide).isActivated = tradeSideTag.isActivated
        helper.getView<View>(R.id.stockTradeSide).isEnabled = tradeSideTag.isEnabled

        helper.setText(R.id.stockTimeTxt, item.sideDesc)
        helper.setText(R.id.stockPriceTxt, item.priceText)
        helper.setText(R.id.stockCanSellTxt, item.quantity)
        helper.setText(R.id.stockPositionTxt, item.turnoverText)
        helper.setText(R.id.stockTimeYYMMTxt, TradeUtil.formatDate(item.executionTime, mmddTimeFormat))
                .setText(R.id.stockTimeHHMMSSTxt, TradeUtil.formatDate(item.executionTime, TradeUtil.hhmmssTimeFormat))

        val status = helper.getView<TextView>(R.id.stockRightTxt)
        status.visibility = View.VISIBLE
        status.text = item.commonssionStatus
        status.setTextColor(ContextCompat.getColor(mContext, if (item.status == 4) R.color.Base_NC4 else R.color.Base_NC1))
    }
}
