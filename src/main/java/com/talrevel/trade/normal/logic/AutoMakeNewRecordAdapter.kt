/*
 * Binds one AutoMakeNewRecordEntity into the record layout. It fills the stock name, the bracketed
 * code, the apply price and the apply, number-allocation and win date labels, then styles the
 * market tag through TradeUtil. Last, it switches the win section on the hasMatchNumber flag.
 */
package com.talrevel.trade.normal.logic

import com.talrevel.base.util.StringUtils2
import com.allen.library.SuperButton
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.provideadapter.BaseItemProvider2
import com.talrevel.trade.R
import com.talrevel.trade.normal.entity.AutoMakeNewRecordEntity
import com.talrevel.trade.util.TradeUtil

class AutoMakeNewRecordAdapter : BaseItemProvider2<AutoMakeNewRecordEntity>() {

    /**
     * Nothing here assigns viewType, so getItemViewType keeps returning 0.
     */
    private var viewType = 0

    private val layoutId: Int = R.layout.item_trade_hx_auto_make_new_record

    
    override fun getItemViewType(): Int {
        return viewType
    }

    
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun convert(helper: BaseViewHolder, item: AutoMakeNewRecordEntity) {
        helper.setText(R.id.stockName, item.securityName)
        helper.setText(R.id.stockCode, String.format("（%s）", item.securityId))
        helper.setText(R.id.salePriceValue, item.applyPrice)

        helper.setText(R.id.saleDate, String.format("申购(%s)", item.applyDay))
        helper.setText(R.id.saleNumContent, item.applyText)
        helper.setText(R.id.saleNumDate, String.format("配号(%s)", item.getNumberDay))
        helper.setText(R.id.saleNumStartDate, String.format("起始配号：%s", item.beginNumberIDText))
        helper.setText(R.id.saleNumDateNum, String.format("配号数量：%s", item.numberVolume))
        helper.setText(R.id.saleWinNum, String.format("中签(%s)", item.matchNumber_day))

        val tvMarkTag = helper.getView<SuperButton>(R.id.market_type)
        TradeUtil.styleMarketTagShifted(context, tvMarkTag, item.marketType)

        // Only the value 1 counts as won. Any other value takes the else branch, which shows
        // hasMatchNumberText as the result and sets status_image and successWinResult to gone.
        // This branch passes true to setGone for both views, making them visible.
        if (item.hasMatchNumber == 1) {
            //已中签,显示中签图片
            helper.setText(R.id.saleWinResult,String.format("中签号码：%s", StringUtils2.nullToEmpty(item.matchNumberId)))
            helper.setGone(R.id.status_image, true)
            helper.setGone(R.id.successWinResult, true)
            // When matchNumberText is null or empty, the success label falls back to
            // hasMatchNumberText, so the label still shows some text.
            helper.setText(
                R.id.successWinResult,
                if (item.matchNumberText.isNullOrEmpty()) item.hasMatchNumberText else item.matchNumberText
            )
        } else {
            helper.setText(R.id.saleWinResult, item.hasMatchNumberText)
            helper.setGone(R.id.status_image, false)
            helper.setGone(R.id.successWinResult, false)
        }
    }
}
