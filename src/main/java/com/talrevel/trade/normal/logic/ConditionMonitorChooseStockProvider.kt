/*
 * Specialises the stock chooser for a monitored security. Searches go through searchStock2 with
 * false, picking a stock asks the callback to remove it, and no request parameters are added.
 * Restoring a saved order swaps the search input for a read-only name line.
 */
package com.talrevel.trade.normal.logic

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import com.talrevel.base.ui.layout.dpToPx
import com.talrevel.base.util.SpanBuilder
import com.talrevel.trade.R
import com.talrevel.trade.normal.entity.TradeConditionOrder
import java.util.HashMap

class ConditionMonitorChooseStockProvider(context: Context) : ConditionChooseStockProvider(context) {

    override fun onKeywordSearch(keyword: String?) {
        callback?.searchStock2(keyword, false)
    }

    override fun onStockSelected(stock: StockInfo) {
        callback?.removeStock(stock)
    }

    override fun onSearchReset() {
    }

    override fun appendParams(param: HashMap<String, Any>, isAddType: Boolean) {
    }

    override fun restoreFromOrder(order: TradeConditionOrder) {
        // The header label stays visible only for the DingShi sheet type.
        if (sheetType == ConditionSheetType.DingShi) {
            lableStockCode.visibility = View.VISIBLE
            lableStockCode.text = "监控的指数/股票/基金"
        } else {
            lableStockCode.visibility = View.GONE
        }
        etStockCode.visibility = View.GONE
        trade_tag.visibility = View.GONE
        stock_name.visibility = View.VISIBLE
        // With an empty name, the name line is shown but its text is left as it was. The grey
        // bracketed security id is appended only after a non-empty name.
        if (!order.stockName.isNullOrEmpty()) {
            val stockNameBuilder = SpanBuilder.of(order.stockName)
            if (!order.securityId.isNullOrEmpty()) {
                stockNameBuilder.append(String.format("(%s)", order.securityId))
                    .color(ContextCompat.getColor(context, R.color.trade_c_979dac))
            }
            stock_name.text = stockNameBuilder.build()
        }
    }

    override fun bindView(view: View) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = dpToPx(12)
        super.bindView(view)
        lableStockCode.text = "选择监控的指数/股票/基金"
    }
}
