/*
 * Binds the stock rows inside a pick card. The constructors and the two flags choose how each row
 * looks. The one-argument constructor uses the normal row layout. The two-argument constructor
 * switches to the empty-row layout and sets empty, which makes convert stop after the shared name,
 * time and rate fields. lock must be set by the owner before binding; it shows the code in place
 * of the name, hides the symbol and the follow button, and shows the unlock view. The follow
 * button is registered as a child click only for an unlocked stock that has a real code and is not
 * yet in the watchlist.
 */
package com.talrevel.stock.pick.adapter

import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.Stock
import com.talrevel.stock.image.basic.StockDisplayUtils

class InnerStockViewAdapter : BaseQuickAdapter<Stock, BaseViewHolder> {
    //lock or open
    var lock: Boolean = false
    var empty: Boolean = false

    constructor()
            : super(R.layout.layout_stock_pick_today_feature_item)

    constructor(stocks: List<Stock>?) : super(R.layout.layout_stock_pick_today_feature_item, stocks)
    constructor(stocks: List<Stock>?, isEmpty: Boolean) : super(R.layout.layout_stock_pick_today_feature_empty_item, stocks) {
        empty = isEmpty
    }

    private fun isEmptyOrDash(str: String?): Boolean {
        // null, "--" and "" all count as having no usable value.
        return (str == null) || "--" == str || str.isEmpty()
    }

    override fun convert(helper: BaseViewHolder, item: Stock) {
        helper.setTextColor(R.id.stockName,ContextCompat.getColor(mContext,R.color.C1))
        helper.setText(R.id.stockName, item.stockname)
        helper.setGone(R.id.stockSymbol, !lock)
        helper.setText(R.id.stockSymbol, item.stockcode)
        if (lock) {
            // In a locked row the name field shows the code, and the separate symbol view is
            // hidden by the setGone call above.
            helper.setText(R.id.stockName, item.stockcode)
        }
        helper.setText(R.id.dataIn, item.selectedtime)
        helper.setText(R.id.upRate, item.highestupdownrate)
        // The colour comes from the highest up/down rate string through colorForAmount.
        helper.setTextColor(R.id.upRate,StockDisplayUtils.colorForAmount(item.highestupdownrate))
        if (empty) {
            return
        }

        val tvFollow = helper.getView<TextView>(R.id.tv_follow)
        helper.setVisible(R.id.tv_follow, !lock && !empty)
        helper.setGone(R.id.tv_unlock, lock)

        // A locked row, or one without a usable code, gets a greyed, non-clickable "+自选" button
        // and no child-click registration.
        if (lock || isEmptyOrDash(item.stockcode)) {
            tvFollow!!.text = "+自选"
            tvFollow.setBackgroundResource(R.drawable.rect_c6_edge_solid_translate_no_corner)
            tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.C6))
            tvFollow.isClickable = false
            return
        }
        // A stock already in the watchlist shows "已添加" and is made non-clickable.
        if (item.isMyStock()) {
            tvFollow!!.text = "已添加"
            tvFollow.setBackgroundResource(R.drawable.rect_c4_edge_solid_translate_no_corner)
            tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.C4))
            tvFollow.isClickable = false
        } else {
            tvFollow!!.text = "+自选"
            tvFollow.setBackgroundResource(R.drawable.rect_c13_edge_solid_translate_nocorner)
            tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.C13))
            // Only this branch registers the child click, so the parent's child-click handler sees
            // taps only from addable stocks.
            helper.addOnClickListener(R.id.tv_follow)
        }
    }
}
