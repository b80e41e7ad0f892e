/*
 * Binds each ReverseIntroInfoEntity to one item_trade_reverse_repurchase row, writing six fields
 * into fixed text views without click handling.
 */
package com.talrevel.stock.trade.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.ReverseIntroInfoEntity

class ReverseIntroVarietyAdapter: BaseQuickAdapter<ReverseIntroInfoEntity, BaseViewHolder>(R.layout.item_trade_reverse_repurchase) {

    override fun convert(helper: BaseViewHolder, item: ReverseIntroInfoEntity?) {

        // A term of 7 shows as "7天期/" followed by the security name; null fields print as "null".
        helper.setText(R.id.content_1_1,String.format("%s天期/%s",item?.validityTerm,item?.securityName))

        helper.setText(R.id.content_1_2,item?.securityId)

        helper.setText(R.id.content_2,item?.annualYieldRText)

        helper.setText(R.id.content_3,item?.profitTenThousandText)

        // The day count gets the 天 suffix, so 3 becomes "3天".
        helper.setText(R.id.content_4_1,String.format("%s天",item?.interestDay))

        helper.setText(R.id.content_4_2,item?.takeMoneyDate)



    }


}
