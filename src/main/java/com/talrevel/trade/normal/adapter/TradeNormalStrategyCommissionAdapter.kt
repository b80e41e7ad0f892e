/*
 * Binds each strategy order row. It shows the name, a side tag whose activated and enabled state
 * comes from the tag enum, price and quantities, and status text that is colored by status code.
 * The add time is split into MM-dd and HH:mm:ss views through TradeUtil formatters. The !!
 * operators mean a row throws NullPointerException when the item or its tagEnum is null.
 */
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
 * 策略委托Adapter
 */
class TradeNormalStrategyCommissionAdapter :
    BaseQuickAdapter<TradeNormalTradeEntity, BaseViewHolder>(R.layout.view_trade_strategy_commission_view) {


    /**
     * One formatter is created lazily and reused for every row, with the locale fixed to China.
     */
    private val mmddTimeFormat:SimpleDateFormat by lazy { SimpleDateFormat("MM-dd",Locale.CHINA) }
    override fun convert(helper: BaseViewHolder, item: TradeNormalTradeEntity?) {

        helper.setText(R.id.stockNameTxt, item?.symbol)

        val tagEnum = item?.tagEnum
        helper.setText(R.id.stockTradeSide,tagEnum?.value)
        (helper.getView<View>(R.id.stockTradeSide))?.setActivated(tagEnum?.isActivated!!)
        (helper.getView<View>(R.id.stockTradeSide))?.setEnabled(tagEnum!!.isEnabled)

        helper.setText(R.id.stockTimeTxt, item!!.sideDesc)
        helper.setText(R.id.stockPriceTxt,item.priceText)
        helper.setText(R.id.stockPositionTxt,item.quantity)
        helper.setText(R.id.stockCanSellTxt,item.filledQuantity)
        helper.setText(R.id.stockProfitTxt,item.commonssionStatus)
        // Status 4 uses Base_NC4 and every other status uses Base_NC1.
        helper.setTextColor(R.id.stockProfitTxt, ContextCompat.getColor(mContext, if (item.status==4) R.color.Base_NC4 else R.color.Base_NC1))
        // The same add time fills two views, e.g. date "03-15" here and the clock time in the next
        // view.
        helper.setText(R.id.stockYYMMTxt,TradeUtil.formatDate(item.addTime,mmddTimeFormat))
        helper.setText(R.id.stockHHMMSSTxt,TradeUtil.formatDate(item.addTime,TradeUtil.hhmmssTimeFormat))
    }

}
