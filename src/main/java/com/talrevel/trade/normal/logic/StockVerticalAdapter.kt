/*
 * Shows each StockInfo as one single-line text row of code and name separated by three spaces.
 * getItemView builds the row in code instead of inflating layoutResId. Its text shrinks to fit the
 * width, and convert only sets the text on the recycled view.
 */
package com.talrevel.trade.normal.logic

import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.ui.layout.fontStyleMedium
import com.talrevel.base.ui.layout.gravityCenterVertical
import com.talrevel.base.ui.layout.matchParent
import com.talrevel.base.ui.layout.toDp2Px
import com.talrevel.trade.R

import me.grantland.widget.AutofitTextView

class StockVerticalAdapter : BaseQuickAdapter<StockInfo, BaseViewHolder> {

    constructor(layoutResId: Int) : super(layoutResId)

    override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
        val textView = AutofitTextView(mContext)
        val layoutWidth = matchParent
        textView.layoutParams = ViewGroup.MarginLayoutParams(
                if (layoutWidth > 0) layoutWidth.toDp2Px() else layoutWidth,
                textView.layoutParams?.height ?: 0)
        // Fixed 28dp row height with full width; match_parent is negative, so it skips dp
        // conversion.
        textView.layoutParams = ViewGroup.MarginLayoutParams(textView.layoutParams?.width ?: 0, 28.toDp2Px())
        textView.setTextSize(14f)
        textView.setTypeface(textView.typeface, fontStyleMedium)
        textView.setTextColor(ContextCompat.getColor(textView.context, R.color.t0_NC5))
        textView.gravity = gravityCenterVertical
        textView.isSingleLine = true
        // Auto-fit lowers the text size from 14 toward 11 on a single line so long names fit the
        // row width.
        textView.setSizeToFit(true)
        textView.setMinTextSize(11)
        return textView
    }

    override fun convert(helper: BaseViewHolder, item: StockInfo?) {
        // The item view is the TextView itself, so no child lookup is needed. A null item prints
        // "null   null".
        val textView = helper.itemView as TextView
        textView.text = String.format("%s   %s", item?.absStockCode, item?.absStockName)
    }
}
