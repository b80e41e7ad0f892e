/*
 * Binds the stock rows of a robot strategy detail and can mask the four profit fields. updateData
 * records whether the user is certified and then replaces the list. convert sets each profit text
 * and colours it from that same text through TradeUtil.getTrendColor. When the user is not
 * certified, it then overwrites the text with "***" and the colour with t0_NC2.
 */
package com.talrevel.trade.t0.adapter

import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.trade.R
import com.talrevel.trade.t0.entity.RobotDetailsData
import com.talrevel.trade.util.TradeUtil

class RobotStockAdapter(stockList: ArrayList<RobotDetailsData.Stock>) :
    BaseQuickAdapter<RobotDetailsData.Stock, BaseViewHolder>(R.layout.item_robot_strategydetails, stockList)  {

    override fun convert(helper: BaseViewHolder, item: RobotDetailsData.Stock) {

        helper.setText(R.id.stockName, item.stockName)
            .setText(R.id.positionMarket, item.authorizationNumber)
            .setText(R.id.positionMarketRate, item.marketCapitalization)
            .setText(R.id.ssbStarValue, String.format("", item.match))


        helper.getView<TextView>(R.id.todayProfit).run {
            text = item.tradeGainAndLoss
            // The colour is derived from the text just set, not from a numeric field.
            setTextColor(TradeUtil.getTrendColor(text.toString()))
            // Masking runs after the text and colour are set, so it replaces both.
            maskIfUncertified(this)
        }

        helper.getView<TextView>(R.id.todayProfitRate).run {
            text = item.gainAndLossRate
            setTextColor(TradeUtil.getTrendColor(text.toString()))
            maskIfUncertified(this)
        }

        helper.getView<TextView>(R.id.tradeProfit).run {
            text = item.accumulatedIncome
            setTextColor(TradeUtil.getTrendColor(text.toString()))
            maskIfUncertified(this)
        }

        helper.getView<TextView>(R.id.tradeProfitRate).run {
            text = item.accumulativeTotal
            setTextColor(TradeUtil.getTrendColor(text.toString()))
            maskIfUncertified(this)
        }
    }

    /**
     * Starts true, so rows from the constructor list are shown unmasked until updateData says
     * otherwise.
     */
    private var certified = true

    private fun maskIfUncertified(textView: TextView) {
        if (!certified) {
                textView.text = "***"
                textView.setTextColor(ContextCompat.getColor(textView.context,R.color.t0_NC2))
        }
    }

    fun updateData(data: MutableList<RobotDetailsData.Stock>?, isCeritificated: Boolean) {
        // The flag must be set before setNewData, because the rows bound for the new list read it.
        certified = isCeritificated
        super.setNewData(data)
    }






}
