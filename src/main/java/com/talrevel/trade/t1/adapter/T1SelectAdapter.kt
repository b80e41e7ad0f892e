/*
 * Lists strings in rows and colors the row at selectedPosition with trade_colorAccent and all
 * others with trade_c_1e1e29. Setting the position does not refresh any row, so the colors change
 * only when rows are bound again.
 */
package com.talrevel.trade.t1.adapter

import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.trade.R

class T1SelectAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.trade_item_t1_select) {
    /**
     * -1 matches no adapter position, so no row is highlighted until a position is set.
     */
    @JvmField var selectedPosition = -1

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.name_actv, item)

        if (helper.adapterPosition == selectedPosition) {
            helper.setTextColor(R.id.name_actv, ContextCompat.getColor(mContext, R.color.trade_colorAccent))
        } else {
            helper.setTextColor(R.id.name_actv, ContextCompat.getColor(mContext, R.color.trade_c_1e1e29))
        }
    }
}
