/*
 * Binds one row per chart item in a robot income list. Each field shows its preformatted text, and
 * the four earning fields are coloured by their raw numeric values through
 * TradeUtil.getAmountColor.
 */
package com.talrevel.trade.t0.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.trade.R
import com.talrevel.trade.t0.entity.ChartItemEntity
import com.talrevel.trade.util.TradeUtil

class RobotIncomeDetailAdapter : BaseQuickAdapter<ChartItemEntity, BaseViewHolder>(R.layout.item_robot_income_details) {

    override fun convert(helper: BaseViewHolder, item: ChartItemEntity) {
        // Every hyphen in the date becomes a slash before it goes into the view with id stockName.
        helper.setText(R.id.stockName,item.date.replace("-","/"))

            .setText(R.id.ssbStarValue,item.totalAmtText)
            .setText(R.id.positionMarket,item.authMarketText)
            .setText(R.id.positionMarketRate,item.authAmtText)
            .setText(R.id.todayProfit,item.tradeEarningText).setTextColor(R.id.todayProfit,TradeUtil.getAmountColor(item.tradeEarning))
            .setText(R.id.todayProfitRate,item.tradeEarningRateText).setTextColor(R.id.todayProfitRate,TradeUtil.getAmountColor(item.tradeEarningRate))
            .setText(R.id.tradeProfit,item.accumulatedIncomeText).setTextColor(R.id.tradeProfit,TradeUtil.getAmountColor(item.accumulatedIncome))
            .setText(R.id.tradeProfitRate,item.accumulatedIncomeRateText).setTextColor(R.id.tradeProfitRate,TradeUtil.getAmountColor(item.accumulatedIncomeRate))

    }
}
