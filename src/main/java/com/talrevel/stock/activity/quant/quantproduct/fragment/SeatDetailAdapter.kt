/*
 * Binds MarginStock rows for one rank-list column, with the look chosen by column.type: 2 draws up
 * to five red and five blue dots from the seat buy and sale counts, 3 shows circulate, and other
 * types show updownrate (type 0) or netbuy, coloured by sign. Colours resolve against the
 * fragment's baseActivity reached through the parent RankListColumnAdapter, and every row opens
 * its stock when tapped.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.quant.quantproduct.data.MarginStock
import com.talrevel.stock.activity.quant.quantproduct.data.MarginStockColumInfo

class SeatDetailAdapter(
    private val adapter: RankListColumnAdapter,
    private val column: MarginStockColumInfo,
    layoutResId: Int,
    data: List<MarginStock>
) : BaseQuickAdapter<MarginStock, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: MarginStock) {

        val contentText = helper.getView<TextView>(R.id.contentText)
        val dotLayout = helper.getView<View>(R.id.dotLayout)
        if (column.type == 2) {
            contentText.visibility = View.GONE
            dotLayout.visibility = View.VISIBLE
            val redDot1 = helper.getView<View>(R.id.redDot1)
            val redDot2 = helper.getView<View>(R.id.redDot2)
            val redDot3 = helper.getView<View>(R.id.redDot3)
            val redDot4 = helper.getView<View>(R.id.redDot4)
            val redDot5 = helper.getView<View>(R.id.redDot5)
            val blueDot1 = helper.getView<View>(R.id.blueDot1)
            val blueDot2 = helper.getView<View>(R.id.blueDot2)
            val blueDot3 = helper.getView<View>(R.id.blueDot3)
            val blueDot4 = helper.getView<View>(R.id.blueDot4)
            val blueDot5 = helper.getView<View>(R.id.blueDot5)
            // All ten dots are hidden first since a recycled holder may still show dots from an
            // earlier item.
            redDot1.visibility = View.GONE
            redDot2.visibility = View.GONE
            redDot3.visibility = View.GONE
            redDot4.visibility = View.GONE
            redDot5.visibility = View.GONE
            blueDot1.visibility = View.GONE
            blueDot2.visibility = View.GONE
            blueDot3.visibility = View.GONE
            blueDot4.visibility = View.GONE
            blueDot5.visibility = View.GONE

            // Each threshold lights one more dot, so seatbuynum 3 shows red dots 1 to 3, anything
            // above 5 shows all five and zero or less shows none.
            if (item.seatbuynum >= 1) {
                redDot1.visibility = View.VISIBLE
            }
            if (item.seatbuynum >= 2) {
                redDot2.visibility = View.VISIBLE
            }
            if (item.seatbuynum >= 3) {
                redDot3.visibility = View.VISIBLE
            }
            if (item.seatbuynum >= 4) {
                redDot4.visibility = View.VISIBLE
            }
            if (item.seatbuynum >= 5) {
                redDot5.visibility = View.VISIBLE
            }

            // Sellers use the same scale: seatsalenum 2 lights blue dots 1 and 2.
            if (item.seatsalenum >= 1) {
                blueDot1.visibility = View.VISIBLE
            }
            if (item.seatsalenum >= 2) {
                blueDot2.visibility = View.VISIBLE
            }
            if (item.seatsalenum >= 3) {
                blueDot3.visibility = View.VISIBLE
            }
            if (item.seatsalenum >= 4) {
                blueDot4.visibility = View.VISIBLE
            }
            if (item.seatsalenum >= 5) {
                blueDot5.visibility = View.VISIBLE
            }
        } else {
            contentText.visibility = View.VISIBLE
            dotLayout.visibility = View.GONE

            if (column.type == 3) {
                contentText.text = item.circulate
            } else {
                // Any type other than 0, 2 or 3 falls back to netbuy.
                val rateStr = when (column.type) {
                    0 -> item.updownrate
                    else -> item.netbuy
                }
                bindRate(rateStr, contentText)
            }
        }
        // The listener is replaced on each bind so a tap opens the item now shown, not an earlier
        // one.
        helper.itemView.setOnClickListener(SeatStockClickListener(item))
    }

    private fun bindRate(rate: String?, view: TextView) {
        // A null or empty rate keeps the current text colour; only the text is replaced.
        if (!rate.isNullOrEmpty()) {
            val rateColor = when {
                // The "--" case must be tested before "-", which it also matches; e.g. "-1.2%"
                // gets C14, "3.4%" gets C12 and "--" gets NC2_skin.
                rate.startsWith("--") -> ContextCompat.getColor(adapter.fragment.baseActivity, R.color.NC2_skin)
                rate.startsWith("-") -> ContextCompat.getColor(adapter.fragment.baseActivity, R.color.C14)
                else -> ContextCompat.getColor(adapter.fragment.baseActivity, R.color.C12)
            }
            view.setTextColor(rateColor)
        }

        view.text = rate
    }
}
