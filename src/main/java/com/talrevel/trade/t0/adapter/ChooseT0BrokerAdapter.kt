/*
 * Binds each row of a broker-choice list: a logo from logoUrl with a fixed placeholder drawable,
 * the broker name, and child click listeners on the open-account button and two description views.
 */
package com.talrevel.trade.t0.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.TradeBrokerInfo
import com.talrevel.trade.util.TradeUtil

class ChooseT0BrokerAdapter : BaseQuickAdapter<TradeBrokerInfo, BaseViewHolder>(R.layout.item_trade_t0_choose_broker) {
  override fun convert(helper: BaseViewHolder, item: TradeBrokerInfo?) {

      // A null item leaves the row unbound.
      item?.run {
          TradeUtil.loadImageWithPlaceholder(mContext,R.drawable.trade_huaxin_logo,helper.getView<ImageView>(R.id.broker_logo),logoUrl)
          helper.setText(R.id.broker_name, brokerName).addOnClickListener(R.id.openAccountBtn,R.id.broker_desc,R.id.ff_open_desc)
      }

  }
}
