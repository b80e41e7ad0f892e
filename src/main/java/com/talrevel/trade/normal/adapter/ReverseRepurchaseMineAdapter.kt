/*
 * Shows the user's own repurchase records: term, name and code, trade and expiry dates, price,
 * amount and profit. The cancel button appears only when the base class's mode equals 2, which
 * changeMode sets.
 */
package com.talrevel.trade.normal.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.trade.R
import com.talrevel.trade.normal.entity.ReverseRepurchaseInfoEntity

/**
 * ================================================
 * 描    述：逆回购列表 适配器
 * ================================================
 */
class ReverseRepurchaseMineAdapter : BaseReverseAdapter(R.layout.item_trade_reverse_repurchase_mine) {
    override fun convert(helper: BaseViewHolder, item: ReverseRepurchaseInfoEntity?) {
        // Every field is read through a null-safe call, so a null item still binds without
        // throwing.
        helper.setText(R.id.content_1_1, String.format("%s天期", item?.validityTerm))
        helper.setText(R.id.content_1_2, item?.securityName)
        helper.setText(R.id.content_1_3, item?.securityId)

        helper.setText(R.id.content_2, item?.tradeDate)
        helper.setText(R.id.content_2_2, item?.expireDate)

        helper.setText(R.id.content_3, item?.priceText)

        helper.setText(R.id.content_4_1, String.format("%s元", item?.tradeAmtText))
        helper.setText(R.id.content_4_2, String.format("%s元", item?.profitText))
        // Visibility depends only on mode, so changing it with changeMode affects rows bound after
        // the change.
        helper.setGone(R.id.cancle_btn, mode == 2)
        helper.addOnClickListener(R.id.cancle_btn)
    }

}
