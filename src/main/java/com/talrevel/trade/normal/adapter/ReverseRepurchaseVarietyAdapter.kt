package com.talrevel.trade.normal.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.trade.R
import com.talrevel.trade.normal.entity.ReverseRepurchaseInfoEntity

/**
 * ================================================
 * 描    述：逆回购品种 适配器
 * ================================================
 * Rows are not selectable, so a tap on a row goes straight to its trade page.
 */
class ReverseRepurchaseVarietyAdapter : BaseReverseAdapter(R.layout.item_trade_reverse_repurchase) {

    override fun convert(helper: BaseViewHolder, item: ReverseRepurchaseInfoEntity?) {
        item ?: return
        // e.g. "7天期/<name>", with the security id below it.
        helper.setText(R.id.content_1_1, String.format("%s天期/%s", item.validityTerm, item.securityName))
        helper.setText(R.id.content_1_2, item.securityId)
        helper.setText(R.id.content_2, item.annualYieldRText)
        helper.setText(R.id.content_3, item.profitTenThousandText)
        helper.setText(R.id.content_4_1, String.format("%s天", item.interestDay))
        helper.setText(R.id.content_4_2, item.takeMoneyDate)
    }
}
