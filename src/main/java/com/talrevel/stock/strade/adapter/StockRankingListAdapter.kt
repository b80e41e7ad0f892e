/*
 * Binds one row of a stock ranking list. The top three positions show medal icons and later rows
 * show a one-based number. The row then shows the stock name, current price, up/down rate and a
 * count, and registers the cl view for child clicks. Price and rate share one color taken from the
 * up/down rate.
 */
package com.talrevel.stock.strade.adapter

import android.support.v7.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.strade.R
import com.talrevel.stock.strade.simulate.SimulateTradeUtils
import com.talrevel.stock.strade.entity.StockRankDataEntityItem

class StockRankingListAdapter :
    BaseQuickAdapter<StockRankDataEntityItem, BaseViewHolder>(R.layout.strade_item_stock_ranking_list) {

    override fun convert(helper: BaseViewHolder, item: StockRankDataEntityItem) {
        // Zero-based position: 0 to 2 show medals with the text cleared, and later rows show
        // position plus one with the icon removed, so position 4 shows "5".
        when (helper.adapterPosition) {
            0 -> {
                helper.getView<AppCompatTextView>(R.id.strade_rank_actv).apply {
                    text = ""
                    setCompoundDrawablesWithIntrinsicBounds(R.mipmap.strade_icon_rank_1, 0, 0, 0)
                }
            }
            1 -> {
                helper.getView<AppCompatTextView>(R.id.strade_rank_actv).apply {
                    text = ""
                    setCompoundDrawablesWithIntrinsicBounds(R.mipmap.strade_icon_rank_2, 0, 0, 0)
                }
            }
            2 -> {
                helper.getView<AppCompatTextView>(R.id.strade_rank_actv).apply {
                    text = ""
                    setCompoundDrawablesWithIntrinsicBounds(R.mipmap.strade_icon_rank_3, 0, 0, 0)
                }
            }
            else -> {
                helper.getView<AppCompatTextView>(R.id.strade_rank_actv).apply {
                    text = ("${helper.adapterPosition + 1}")
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        }
        // The entity's strings go into the views unchanged. The price is colored by updownRate
        // rather than by any price change, so it always matches the rate column.
        helper.setText(R.id.strade_stock_name_actv,item.stockName)
            .setText(R.id.strade_new_price_actv,item.currentPrice)
            .setTextColor(R.id.strade_new_price_actv, SimulateTradeUtils.getChangeColorByPercent(mContext,item.updownRate))
            .setText(R.id.strade_up_down_rate_actv,item.updownRate)
            .setTextColor(R.id.strade_up_down_rate_actv, SimulateTradeUtils.getChangeColorByPercent(mContext,item.updownRate))
            .setText(R.id.strade_follow_count_actv,item.number)
            .addOnClickListener(R.id.cl)
    }

}
