/*
 * Binds one AutoMakeNewRecordEntity to a row of item_trade_hx_auto_make_new_record_reverse. The
 * fixed fields are formatted into labelled text and the market tag is styled through TradeUtil.
 * The match-number area then switches between two states, depending on whether the record has a
 * match number.
 */
package com.talrevel.trade.normal.logic

import com.talrevel.base.util.StringUtils2
import com.allen.library.SuperButton
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.provideadapter.BaseItemProvider2
import com.talrevel.trade.R
import com.talrevel.trade.normal.entity.AutoMakeNewRecordEntity
import com.talrevel.trade.util.TradeUtil

/***
 * @des 自动打新申购记录条目
 */
class AutoMakeNewRecordReverseProvider :
    BaseItemProvider2<AutoMakeNewRecordEntity>() {
    override fun getItemViewType(): Int = 0
    override fun getLayoutId(): Int = R.layout.item_trade_hx_auto_make_new_record_reverse

    override fun convert(helper: BaseViewHolder, item: AutoMakeNewRecordEntity) {
        helper.setText(R.id.stockName,item.securityName)
        helper.setText(R.id.stockCode,String.format("（%s）",item.securityId))
        helper.setText(R.id.saleDate,String.format("申购(%s)",item.applyDay))
        helper.setText(R.id.saleNumDate,String.format("配号(%s)",item.getNumberDay))
        helper.setText(R.id.saleNumStartDate,String.format("起始配号：%s",item.beginNumberIDText))
        helper.setText(R.id.saleWinNum,String.format("中签(%s)",item.matchNumber_day))
        helper.setText(R.id.saleNumContent,item.applyText)
        helper.setText(R.id.saleNumDateNum,String.format("配号数量：%s",item.numberVolume))
        helper.setText(R.id.shenPriceValue,String.format("申购价格：%s",item.applyPriceText))
        TradeUtil.styleMarketTagShifted(context, helper.getView<SuperButton>(R.id.market_type), item.marketType)

        // A null, empty or whitespace-only matchNumberId, for example "  ", counts as no match
        // number and takes the else branch.
        val matchNumberId = item.matchNumberId
        if(!matchNumberId.isNullOrBlank()){
            helper.setText(R.id.saleWinResult, String.format("中签号码：%s", StringUtils2.nullToEmpty(item.matchNumberId)))
            // status_image and successWinResult get true here and false in the else branch, so
            // both switch together with the match state.
            helper.setGone(R.id.status_image,true)
            helper.setGone(R.id.successWinResult,true)
            // Falls back to hasMatchNumberText when matchNumberText is null or empty.
            helper.setText(R.id.successWinResult, if(item.matchNumberText.isNullOrEmpty()) item.hasMatchNumberText else item.matchNumberText)
        }else{
            // Without a match number, saleWinResult shows hasMatchNumberText in place of a number.
            helper.setText(R.id.saleWinResult, item.hasMatchNumberText)
            helper.setGone(R.id.status_image,false)
            helper.setGone(R.id.successWinResult,false)
        }
    }
}
