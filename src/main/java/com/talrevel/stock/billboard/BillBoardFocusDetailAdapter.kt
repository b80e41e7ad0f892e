/*
 * Binds each StockAttend row of the focus list: name and code, an optional badge and tag, and the
 * buy, net and ratio values, with the two amounts colored by StockDisplayUtils.colorForAmount.
 */
package com.talrevel.stock.billboard

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.BillBoardForce
import com.talrevel.stock.image.basic.StockDisplayUtils

class BillBoardFocusDetailAdapter :
        BaseQuickAdapter<BillBoardForce.StockAttendInfo.StockAttend, BaseViewHolder>(R.layout.layout_biliborad_rank_list_item) {
    override fun convert(helper: BaseViewHolder, item: BillBoardForce.StockAttendInfo.StockAttend) {
        helper.setText(R.id.stockName, item.stockName)
        helper.setText(R.id.stockSymbol, item.stockCode)
        // setGone shows the view when its flag is true, so tag3day appears only when isThirdDays
        // is 1.
        helper.setGone(R.id.tag3day, item.isThirdDays == 1)
        // Only the first tag name is shown; with none, stockDes is hidden.
        if (item.tagName.isEmpty()) {
            helper.setGone(R.id.stockDes, false)
        } else {
            helper.setGone(R.id.stockDes, true)
            helper.setText(R.id.stockDes, item.tagName[0])
        }
        helper.setText(R.id.upDownRate, item.buyAmount)
        helper.setTextColor(R.id.upDownRate, StockDisplayUtils.colorForAmount(item.buyAmount))
        helper.setText(R.id.pureBuyCount, item.netAmount)
        helper.setTextColor(R.id.pureBuyCount, StockDisplayUtils.colorForAmount(item.netAmount))
        helper.setText(R.id.biliboradAnalyze, item.ltpRate)
        helper.setVisible(R.id.dividerLine, false)
    }
}
