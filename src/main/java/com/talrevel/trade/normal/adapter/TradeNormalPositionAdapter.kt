/*
 * Binds each holding row: its text fields, a profit color, a row of shortcut buttons built at bind
 * time, and an optional strategy block with a star rating. The field selectedPosition decides
 * which single row shows its shortcut row. toggleSelection and clearSelection change it and redraw
 * the whole list. Shortcut buttons and the strategy views pass their clicks to the adapter's
 * item-child click listener, so one handler tells the actions apart by view id. setShortcuts does
 * not redraw anything, so new shortcuts show only on the next bind.
 */
package com.talrevel.trade.normal.adapter

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.allen.library.SuperButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.ui.layout.dp2px
import com.talrevel.trade.R
import com.talrevel.trade.normal.entity.NormalShutcuts
import com.talrevel.trade.normal.entity.TradeNormalTradeEntity
import com.talrevel.trade.util.TradeUtil

/**
 * 持仓adapter
 */
class TradeNormalPositionAdapter :
    BaseQuickAdapter<TradeNormalTradeEntity, BaseViewHolder>(R.layout.view_trade_position_view) {


    //快捷交易按钮数据
    private var shortcuts: List<NormalShutcuts>? = null

    /**
     * Adapter position of the one row whose shortcut row is shown; -1 means no row is selected.
     */
    private var selectedPosition = -1

    /**
     * Accepts only 0 to itemCount - 1, so -1 and stale positions after the list shrinks are
     * rejected.
     */
    private fun isValidPosition(position: Int): Boolean {
        return position in 0 until itemCount
    }

    override fun convert(helper: BaseViewHolder, item: TradeNormalTradeEntity) {
        //1股票名称
        helper.setText(R.id.stock_name_actv, item.symbol)
        //2市值
        helper.setText(R.id.stock_market_value_actv, item.marketValueText)
        //3最新价
        helper.setText(R.id.stock_price_actv, item.lastPriceText)
        //4成本
        helper.setText(R.id.stock_cost_actv, item.priceText)
        //5持仓
        helper.setText(R.id.stock_position_actv, item.quantity)
        //6可卖
        helper.setText(R.id.stock_sellable_actv, item.available)
        //7盈亏
        helper.setText(R.id.stock_profit_actv, item.profitText)
        //8盈利比例
        helper.setText(R.id.stock_rate_actv, item.profitPercentText)
        // The profit amount and the rate share one color, which is picked from the percent text
        // alone.
        val color = TradeUtil.getProfitColor(item.profitPercentText)
        helper.setTextColor(R.id.stock_profit_actv, color)
        helper.setTextColor(R.id.stock_rate_actv, color)
        //9快捷按钮
        val layouts = helper.getView<LinearLayout>(R.id.btn_layouts)!!
        // Rows are recycled, so buttons from an earlier bind are removed first; otherwise they
        // would pile up on each rebind.
        layouts.removeAllViews()

        shortcuts?.takeIf { it.isNotEmpty() }?.let {
            // The shortcut row is visible only on the selected row; when the shortcuts are null or
            // empty it is always gone.
            helper.setGone(R.id.btn_layouts, selectedPosition == helper.adapterPosition)
        } ?: kotlin.run {
            helper.setGone(R.id.btn_layouts, false)
        }

        shortcuts?.forEachIndexed { index, shutcuts ->
            val button = SuperButton(mContext)
            button.text = shutcuts.title
            // Color.parseColor throws IllegalArgumentException for a color string it cannot parse,
            // so each shortcut needs a valid color.
            button.setTextColor(Color.parseColor(shutcuts.color))
            button.setShapeCornersRadius(2F)
            button.setTextSize(14F)
            button.setShapeSolidColor(ContextCompat.getColor(mContext,R.color.trade_c_transparent))
            button.setShapeStrokeColor(Color.parseColor(shutcuts.color))
            button.setShapeStrokeWidth(1)

            // Types 3 to 6 get fixed view ids so the click handler can tell buy, sell, condition
            // and quote apart; any other type leaves the id unset.
            when (shutcuts.itemType) {
                3 -> button.id = R.id.stock_buy_sb
                4 -> button.id = R.id.stock_sell_sb
                5 -> button.id = R.id.stock_condition_sb
                6 -> button.id = R.id.stock_quote_sb
            }

            button.setOnClickListener {
                // The position is read when the click happens, not when the row is bound, so it
                // stays correct after the list shifts.
                onItemChildClickListener?.onItemChildClick(
                    this,
                    it,
                    helper.adapterPosition
                )
            }

            button.setUseShape()

            // Width 0 with weight 1 splits the row evenly, e.g. four buttons each take a quarter,
            // minus the 9dp gaps that come before every button but the first.
            val layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1F
            )
            layoutParams.leftMargin = if (index == 0) 0 else dp2px(9)
            layouts.addView(button, layoutParams)
        }

        // The block is hidden first because a recycled view may still show it from an earlier
        // strategy row.
        helper.getView<View>(R.id.t_group).visibility = View.GONE

        if (item.isStrategySecurity == 1) {

            helper.getView<View>(R.id.t_group).visibility = View.VISIBLE

            //星级
            val s1 = helper.getView<ImageView>(R.id.start1)
            val s2 = helper.getView<ImageView>(R.id.start2)
            val s3 = helper.getView<ImageView>(R.id.start3)
            // All three stars are reset on each bind; a star value outside 1 to 3 leaves none
            // activated.
            s1.isActivated = false
            s2.isActivated = false
            s3.isActivated = false
            s1.isEnabled = true
            s2.isEnabled = true
            s3.isEnabled = true
            when (item.star) {
                1 -> {
                    s1.isActivated = true
                }
                2 -> {
                    s1.isActivated = true
                    s2.isActivated = true
                }
                3 -> {
                    // Star value 3 activates all three stars and also disables them, which sets a
                    // different view state than values 1 and 2.
                    s1.isEnabled = false
                    s2.isEnabled = false
                    s3.isEnabled = false
                    s1.isActivated = true
                    s2.isActivated = true
                    s3.isActivated = true
                }
            }
            helper.addOnClickListener(R.id.t_group)

            // Falls back to a default label when the title is null or empty; either way a
            // full-width colon is added after it.
            helper.setText(R.id.lable_t_star, if (!item.title.isNullOrEmpty()) {
                "${item.title}："
            } else {
                "T0增强收益星级："
            })

            /**
             * 策略池
             */
            val btn = helper.getView<View>(R.id.strategyPoolBtn)
            // The pool button is shown and made clickable only when the pool URL is present.
            if (item.t0SecurityPoolUrl.isNullOrEmpty()) {
                btn.visibility = View.GONE
            } else {
                btn.visibility = View.VISIBLE
                helper.addOnClickListener(R.id.strategyPoolBtn)
            }


        }


    }

    fun clearSelection() {
        // Redraws only when a valid row was selected, so clearing twice costs nothing.
        if (isValidPosition(selectedPosition)) {
            selectedPosition = -1
            notifyDataSetChanged()
        }
    }

    /**
     * Toggling the selected row clears it. Otherwise the new row is selected and the list redraws.
     * An invalid position, e.g. 5 in a 3-item list, resets to -1 without a redraw.
     */
    fun toggleSelection(position: Int) {
        if (selectedPosition == position) {
            clearSelection()
        } else {
            selectedPosition = position
            if (isValidPosition(position)) {
                notifyDataSetChanged()
            } else {
                selectedPosition = -1
            }
        }
    }


    /**
     * Nothing is redrawn here; the caller must notify the adapter for the change to show.
     */
    fun setShortcuts(shortcuts: List<NormalShutcuts>?) {
        this.shortcuts = shortcuts
    }
}
