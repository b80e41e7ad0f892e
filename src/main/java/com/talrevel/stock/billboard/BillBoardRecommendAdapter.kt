/*
 * Fills one rank-list row from a recommended entry: name, code, buy and net amounts each colored
 * by StockDisplayUtils.colorForAmount, the ltpRate text and an optional first tag.
 */
package com.talrevel.stock.billboard

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.BillboardHome
import com.talrevel.stock.image.basic.StockDisplayUtils

class BillBoardRecommendAdapter :
    BaseQuickAdapter<BillboardHome.JqkaInfo.Jqka, BaseViewHolder>(R.layout.layout_biliborad_rank_list_item) {
    override fun convert(helper: BaseViewHolder, item: BillboardHome.JqkaInfo.Jqka) {
        helper.setText(R.id.stockName, item.stockName)
        helper.setText(R.id.stockSymbol, item.stockCode)
        // The three-day tag is shown only when isThirdDays equals 1; any other value sets it to
        // GONE.
        helper.setGone(R.id.tag3day, item.isThirdDays == 1)
        // The view with id upDownRate receives buyAmount here, and its color is derived from that
        // same value.
        helper.setText(R.id.upDownRate, item.buyAmount)
        helper.setTextColor(
            R.id.upDownRate, StockDisplayUtils.colorForAmount(
                item.buyAmount
            )
        )
        helper.setText(R.id.pureBuyCount, item.netAmount)
        helper.setTextColor(
            R.id.pureBuyCount, StockDisplayUtils.colorForAmount(
                item.netAmount
            )
        )
        helper.setText(R.id.biliboradAnalyze, item.ltpRate)
        // Only the first tag appears, and with no tags the description view is GONE rather than
        // left empty.
        if (item.tagName.isNotEmpty()) {
            helper.setGone(R.id.stockDes, true)
            helper.setText(R.id.stockDes, item.tagName[0])
        } else {
            helper.setGone(R.id.stockDes, false)
        }
        // setVisible with false makes the divider INVISIBLE on every row, so it still takes up its
        // space.
        helper.setVisible(R.id.dividerLine, false)
    }

}
