/*
 * Binds a sell-area entry's name, buy amount and sell amount into a row, and shows zero, one or
 * two tag labels depending on how many tags the entry carries.
 */
package com.talrevel.stock.billboard

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.SMJHListData

class BillBoardMainForceAdapter :
    BaseQuickAdapter<SMJHListData.SellAreaInfo.SellArea, BaseViewHolder>(R.layout.layout_biliborad_sales_main_force_item) {
    override fun convert(helper: BaseViewHolder, item: SMJHListData.SellAreaInfo.SellArea?) {
        helper.setText(R.id.stockName, item?.name)
        helper.setText(R.id.buyCount, item?.buyAmount)
        helper.setText(R.id.sellCount, item?.sellAmount)
        // BaseQuickAdapter's setGone shows the view when given true and sets it to GONE when given
        // false. One tag shows only tag1 and two tags show both. A null item, a null or empty
        // list, or three or more tags hide both.
        when{
            item?.tagName?.size == 1 -> {
                helper.setGone(R.id.tag1, true)
                helper.setGone(R.id.tag2, false)
                helper.setText(R.id.tag1, item.tagName[0])
            }
            item?.tagName?.size == 2 -> {
                helper.setGone(R.id.tag1, true)
                helper.setGone(R.id.tag2, true)
                helper.setText(R.id.tag1, item.tagName[0])
                helper.setText(R.id.tag2, item.tagName[1])
            }
            else -> {
                helper.setGone(R.id.tag1, false)
                helper.setGone(R.id.tag2, false)
            }
        }

    }

}
