/*
 * Binds each broker to a row with its logo and name, and routes taps on its robot, open-account
 * and login buttons to the item-child click listener.
 */
package com.talrevel.trade.df.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.TradeBrokerInfo
import com.talrevel.trade.util.TradeUtil

class ChooseDfBrokerAdapter : BaseQuickAdapter<TradeBrokerInfo, BaseViewHolder>(R.layout.item_trade_df_choose_broker) {
    override fun convert(helper: BaseViewHolder, item: TradeBrokerInfo?) {
        item?.let {
            TradeUtil.loadImageWithPlaceholder(mContext, R.drawable.trade_huaxin_logo, helper.getView(R.id.broker_logo), item.logoUrl)
            // setGone keeps the robot button only for brokerId 10; for every other broker it is
            // removed from the layout.
            helper.setText(R.id.broker_name, item.brokerName)
                    .setGone(R.id.robotBtn, item.brokerId == 10)
                    .addOnClickListener(R.id.robotBtn, R.id.openAccountBtn, R.id.loginBtn)
        }
    }
}
