/*
 * Lists ten lines for borrowing and lending. Each line has a fixed label chosen by its row
 * position, plus a price formatted and colored by StockColorUtils and a volume.
 */
package com.talrevel.trade.normal.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.data.entity.TradePositionData
import com.talrevel.trade.R
import com.norrira.base.util.StockColorUtils

/**
 * ================================================
 * 描    述：融通债 借入 适配器
 * ================================================
 */
class ReverseRepurchaseBorrowAdapter : BaseQuickAdapter<TradePositionData, BaseViewHolder>(R.layout.item_trade_hx_reverse_repurchase_borrow) {
    /**
     * Labels are picked by adapter position: 0 to 4 are the lending lines, counting down, and 5 to
     * 9 are the borrowing lines. More than ten rows, or any header, would index past the end.
     */
    private val labels: Array<String> = arrayOf(
            "借出5", "借出4", "借出3", "借出2", "借出1",
            "借入1", "借入2", "借入3", "借入4", "借入5")

    override fun convert(helper: BaseViewHolder, item: TradePositionData?) {
        helper.setText(R.id.value1, labels[helper.adapterPosition])
        helper.setText(R.id.value2, StockColorUtils.formatPrice(item?.price))
        helper.setTextColor(R.id.value2, StockColorUtils.getPriceColor(item?.price))
        helper.setText(R.id.value3, item?.vol)
    }
}
