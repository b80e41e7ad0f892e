/*
 * Binds each StockHistory row of billboard_sale_rank_item, putting adddate, stockName,
 * riseAndFall, aggregateBuy and sellTogether into their text views. The riseAndFall text is also
 * colored through ImageUtil.getChangeColor, and a null item passes null to every field.
 */
package com.talrevel.stock.billboard

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.SellDetailData
import com.talrevel.stock.image.basic.ImageUtil

class BillBoardSalesRankAdapter : BaseQuickAdapter<SellDetailData.SellAreaInfo.StockHistory, BaseViewHolder>(
    R.layout.billboard_sale_rank_item
) {

    override fun convert(helper: BaseViewHolder, item: SellDetailData.SellAreaInfo.StockHistory?) {
        helper.setText(R.id.dateTime, item?.adddate)
        helper.setText(R.id.stockName, item?.stockName)
        helper.setText(R.id.riseAndFall, item?.riseAndFall)
        helper.setText(R.id.buyCount, item?.aggregateBuy)
        helper.setText(R.id.sellCount, item?.sellTogether)
        helper.setTextColor(R.id.riseAndFall,
            ImageUtil.getChangeColor(item?.riseAndFall))
    }
}
