/*
 * Renders a row of tab titles in which only the one at selectedPosition is drawn as selected, with
 * bold text and the strade_c_FF424A colors. The other tabs use plain text on the F7F8FA colors.
 * Each tab view is registered for child clicks, and the click handler is expected to update
 * selectedPosition and rebind the rows.
 */
package com.talrevel.stock.strade.adapter

import android.support.v4.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.strade.R
import com.talrevel.stock.strade.base.widget.superview.SuperButton

class SimulateTradeBestTabAdapter(private var tabs: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.strade_item_simulate_trade_best_tab, tabs) {

    /**
     * Starts on the first tab. convert reads it only at bind time, so after changing it the
     * affected rows must be rebound, for example with notifyDataSetChanged, before the highlight
     * moves.
     */
    var selectedPosition = 0

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.strade_tab_actv, item).addOnClickListener(R.id.strade_tab_actv)
        helper.getView<SuperButton>(R.id.strade_tab_actv).apply {
            // Both branches set the bold flag, text color, stroke and fill, so a recycled view
            // never keeps the other state's styling.
            if (selectedPosition == helper.adapterPosition) {
                paint.isFakeBoldText = true
                setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.strade_c_FF424A
                    )
                )
                setShapeStrokeColor(ContextCompat.getColor(
                    mContext,
                    R.color.strade_c_FF424A
                ))
                setShapeSolidColor(ContextCompat.getColor(
                    mContext,
                    R.color.strade_c_FF424A_5
                ))
            } else {
                paint.isFakeBoldText = false
                setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.strade_c_66687F
                    )
                )
                setShapeStrokeColor(ContextCompat.getColor(
                    mContext,
                    R.color.strade_c_F7F8FA
                ))
                setShapeSolidColor(ContextCompat.getColor(
                    mContext,
                    R.color.strade_c_F7F8FA
                ))
            }
            // Called last in both branches, after the stroke and solid colors have been set.
            setUseShape()
        }

    }
}
