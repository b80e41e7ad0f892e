/*
 * Fills one column's cells with the stock field that the column's type selects, and colours signed
 * values by their sign. Types 0 and 1 go through setRateColor; any other type is shown as plain
 * text. Each cell opens its stock through StockItemClickListener.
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

internal class ColumnStockAdapter(
    private val columnAdapter: ColumnAdapter,
    private val info: MarginStockColumInfo,
    layoutResId: Int,
    data: List<MarginStock>
) :
    BaseQuickAdapter<MarginStock, BaseViewHolder>(layoutResId, data) {
    /**
     * The "--" prefix is tested before "-" because "--" also starts with "-". For example, "--"
     * gets NC2_skin, "-1.2%" gets C14 and "3.4%" gets C12. A null or empty value leaves the text
     * colour untouched and only sets the text.
     */
    private fun setRateColor(rate: String?, textView: TextView) {
        if (!rate.isNullOrEmpty()) {
            val color = when {
                rate.startsWith("--") -> {
                    ContextCompat.getColor(
                        columnAdapter.fragment.hostActivity,
                        R.color.NC2_skin
                    )
                }
                rate.startsWith("-") -> {
                    ContextCompat.getColor(columnAdapter.fragment.hostActivity, R.color.C14)
                }
                else -> {
                    ContextCompat.getColor(columnAdapter.fragment.hostActivity, R.color.C12)
                }
            }
            textView.setTextColor(color)
        }
        textView.text = rate
    }

    override fun convert(helper: BaseViewHolder, item: MarginStock) {

        val contentTextView = helper.getView<View>(R.id.contentText) as TextView
        val redOrGreenDotView = helper.getView<View>(R.id.dotLayout)
        // Visibility is reset on every bind because holders are recycled: the text is shown and
        // the dot layout is hidden.
        contentTextView.visibility = View.VISIBLE
        redOrGreenDotView.visibility = View.GONE



        // Type 0 maps to updownrate, 1 to netbuy, 2 to mainnetinflowrate, and any other type to
        // industry.
        var value: String? = when (info.type) {
            0 -> item.updownrate
            1 -> item.netbuy
            2 -> item.mainnetinflowrate
            else -> item.industry
        }
        if (info.type == 0 || info.type == 1) {
            setRateColor(value, contentTextView)
        } else {
            contentTextView.text = value
        }
        helper.itemView.setOnClickListener(StockItemClickListener(item))
    }

}
