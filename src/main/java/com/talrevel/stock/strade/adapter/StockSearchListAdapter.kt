/*
 * Binds stock search results. The current query is highlighted inside each stock's code and name,
 * and a market tag is picked from the market field. updateSearch stores the query and then
 * replaces the data, so the rebinding that follows highlights with the new query.
 */
package com.talrevel.stock.strade.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.strade.R
import com.talrevel.stock.strade.entity.SimulateSearchItemEntity

class StockSearchListAdapter(context: Context) :
    BaseQuickAdapter<SimulateSearchItemEntity, BaseViewHolder>(R.layout.strade_item_stock_search_list) {

    /**
     * The three tag strings are read once from the construction context and reused for every row.
     */
    private var haTag = context.getString(R.string.strade_h_a)
    private var sTag = context.getString(R.string.strade_s_a)
    private var fundsTag = context.getString(R.string.strade_funds)

    /**
     * Empty until updateSearch runs, and while it is empty no highlighting is applied.
     */
    private var matchText = ""

    override fun convert(helper: BaseViewHolder, item: SimulateSearchItemEntity) {
        var stockCode = SpannableString(item.stockcode)
        // The match is case-sensitive, and only the first occurrence is colored because indexOf
        // returns the earliest start.
        if (!TextUtils.isEmpty(matchText) && item.stockcode.contains(matchText)) {
            // Example: code "600519" with query "05" gives start 2, so the span covers indexes 2
            // to 4, the characters "05".
            var start = item.stockcode.indexOf(matchText)
            stockCode.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        mContext,
                        R.color.strade_c_458CF5
                    )
                ),
                start,
                start + matchText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        var stockNmae = SpannableString(item.stockname)
        if (!TextUtils.isEmpty(matchText) && item.stockname.contains(matchText)) {
            var start = item.stockname.indexOf(matchText)
            stockNmae.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        mContext,
                        R.color.strade_c_458CF5
                    )
                ),
                start,
                start + matchText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        helper.setText(R.id.strade_stock_code_actv, stockCode)
            .setText(R.id.strade_stock_name_actv, stockNmae)
        // Market "1" maps to haTag and "2" maps to sTag. Any other value, including an unexpected
        // one, falls back to fundsTag.
        when (item.market) {
            "1" -> {
                helper.setText(R.id.strade_stock_tag_actv, haTag)
            }
            "2" -> {
                helper.setText(R.id.strade_stock_tag_actv, sTag)
            }
            else -> {
                helper.setText(R.id.strade_stock_tag_actv, fundsTag)
            }
        }

    }

    /**
     * matchText has to be assigned before setNewData, because setNewData triggers the rebinding
     * that reads it. A null list is passed through to setNewData as given.
     */
    fun updateSearch(matchText: String, data: MutableList<SimulateSearchItemEntity>?) {
        this.matchText = matchText
        super.setNewData(data)
    }
}
