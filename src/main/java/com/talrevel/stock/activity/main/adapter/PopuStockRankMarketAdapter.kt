/*
 * Binds one popularity-rank row per item. Ranks up to three show a medal image and hide the number
 * text, while higher ranks show the rank as text. The change rate is shown as text and coloured by
 * StockDisplayUtils from the same string.
 */
package com.talrevel.stock.activity.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.PopuStockRank
import com.talrevel.stock.image.basic.StockDisplayUtils

class PopuStockRankMarketAdapter : BaseQuickAdapter<PopuStockRank, BaseViewHolder>(R.layout.item_popularity_stock_rank_for_market) {

    override fun convert(helper: BaseViewHolder, item: PopuStockRank?) {
        item?.let {
            val stockImageView = helper.getView<ImageView>(R.id.stock_num_iv)
            val stockText = helper.getView<TextView>(R.id.stock_num_text)
            // Any rank of three or less takes this branch, so a rank of 0 or below also gets the
            // third-place image through the else case.
            if (it.rank <= 3) {
                stockImageView.visibility = View.VISIBLE
                stockText.visibility = View.GONE
                when (it.rank) {
                    1 -> stockImageView.setImageResource(R.drawable.pop_stock_no1)

                    2 -> stockImageView.setImageResource(R.drawable.pop_stock_no2)

                    else -> stockImageView.setImageResource(R.drawable.pop_stock_no3)
                }
            } else {
                stockImageView.visibility = View.GONE
                stockText.visibility = View.VISIBLE
                stockText.text = it.rank.toString()
            }
            helper.setText(R.id.stock_name_text, it.stockname)
            val color = StockDisplayUtils.colorForChangeVariant(it.updownrate)
            helper.setText(R.id.updown_text, it.updownrate)
            helper.setTextColor(R.id.updown_text, color)
            val view = helper.getView<View>(R.id.rightLine)
            // The divider is hidden on odd adapter positions but keeps its space, since it is
            // INVISIBLE rather than GONE. For example, position 0 shows it and position 1 hides
            // it.
            view.visibility = if ((helper.adapterPosition % 2) != 0) View.INVISIBLE else View.VISIBLE
        }
    }

}
