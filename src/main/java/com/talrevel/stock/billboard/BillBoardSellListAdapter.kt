/*
 * Binds one sales-area ranking row: name, funds, two rate values each colored from its own string,
 * and up to two tag labels picked by how many tag names the item has.
 */
package com.talrevel.stock.billboard

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.BillBoardSellList
import com.talrevel.stock.image.basic.StockDisplayUtils

class BillBoardSellListAdapter : BaseQuickAdapter<BillBoardSellList.SellAreaInfo.SellArea , BaseViewHolder>(R.layout.layout_biliborad_sales_rank_list_item){
    override fun convert(helper: BaseViewHolder, item: BillBoardSellList.SellAreaInfo.SellArea) {
        helper.setText(R.id.stockName, item.name)
        helper.setText(R.id.useFunds, item.useFunds)
        helper.setText(R.id.successIncome, item.successRateBuyYear)
        helper.setTextColor(R.id.successIncome, StockDisplayUtils.colorForAmount(item.successRateBuyYear))
        helper.setText(R.id.successRate, item.successRateYear)
        helper.setTextColor(R.id.successRate, StockDisplayUtils.colorForAmount(item.successRateYear))
        // One name gives tag1 text and true; two names give both tags text and true; zero or
        // three-plus names pass false to both and set no tag text.
        when {
            item.tagName.size == 1 -> {
                helper.setGone(R.id.tag1,true)
                // The false state for tag2 is set on every call, so a recycled row that earlier
                // showed two tags doesn't keep tag2's old state.
                helper.setGone(R.id.tag2,false)
                helper.setText(R.id.tag1, item.tagName[0])
            }
            item.tagName.size == 2 -> {
                helper.setGone(R.id.tag1,true)
                helper.setGone(R.id.tag2,true)
                helper.setText(R.id.tag1, item.tagName[0])
                helper.setText(R.id.tag2, item.tagName[1])
            }
            else -> {
                helper.setGone(R.id.tag1,false)
                helper.setGone(R.id.tag2,false)
            }
        }

    }
}
