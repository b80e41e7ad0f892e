/*
 * Binds one row of a popularity ranking: ranks up to three show a rank image, later ranks show the
 * number as text, and the price and change texts share one color derived from updownrate. A null
 * item returns early, so that row keeps whatever its recycled views last showed.
 */
package com.talrevel.stock.activity.main.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.allen.library.SuperButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.PopuStockRank
import com.talrevel.stock.image.basic.StockDisplayUtils

class PopuStockRankAdapter :
    BaseQuickAdapter<PopuStockRank?, BaseViewHolder>(R.layout.item_popularity_stock_rank) {
    override fun convert(helper: BaseViewHolder, item: PopuStockRank?) {
        if (item == null) {
            return
        }

        val stockNumIv = helper.getView<ImageView>(R.id.stock_num_iv)
        val stockNumTv = helper.getView<TextView>(R.id.stock_num_text)
        // Any rank of 3 or less takes this branch, so rank 3, and also 0 or a negative rank,
        // reaches the else case and shows the third image.
        if (item.rank <= 3) {
            stockNumIv.visibility = View.VISIBLE
            stockNumTv.visibility = View.GONE
            when (item.rank) {
                1 -> stockNumIv.setImageResource(R.drawable.pop_stock_no1)
                2 -> stockNumIv.setImageResource(R.drawable.pop_stock_no2)
                else -> stockNumIv.setImageResource(R.drawable.pop_stock_no3)
            }
        } else {
            stockNumIv.visibility = View.GONE
            stockNumTv.visibility = View.VISIBLE
            stockNumTv.text = item.rank.toString()
        }

        helper.setText(R.id.stock_name_text, item.stockname)
        helper.setText(R.id.stock_code_text, item.stockcode)
        helper.setText(R.id.price_text, item.price)
        // One color is computed and applied to both texts so price and change always match; the
        // change text is what stripPlusSign returns for updownrate.
        val priceColor = StockDisplayUtils.colorForChangeVariant(item.updownrate)
        helper.setTextColor(R.id.price_text, priceColor)
        helper.setText(R.id.updown_text, StockDisplayUtils.stripPlusSign(item.updownrate))
        helper.setTextColor(R.id.updown_text, priceColor)
        val tagTv = helper.getView<SuperButton>(R.id.stock_tag)
        // TextUtils.isEmpty treats null and "" alike, so the tag button is hidden for both.
        if (!TextUtils.isEmpty(item.tag)) {
            tagTv.visibility = View.VISIBLE
            tagTv.text = item.tag
        } else {
            tagTv.visibility = View.GONE
        }
    }
}
