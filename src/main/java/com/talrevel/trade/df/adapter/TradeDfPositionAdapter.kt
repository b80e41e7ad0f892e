/*
 * Binds position entities into rows with buy and sell buttons and tracks at most one expanded row.
 * A tap goes to the delegate's parent when that parent implements TradeDfParentCallback. Only
 * otherwise does it toggle the local selection, which convert reads so that only the selected row
 * shows its button group. updateSelection and clearSelection redraw just the rows whose state
 * changed.
 */
package com.talrevel.trade.df.adapter

import android.support.v4.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.trade.R
import com.talrevel.trade.df.contract.TradeDfAdapter
import com.talrevel.trade.df.contract.TradeDfParentCallback
import com.talrevel.trade.df.entity.TradeDfTradeEntity
import com.talrevel.trade.df.fragment.TradeDfListFragment
import com.norrira.base.util.StockColorUtils

class TradeDfPositionAdapter(): BaseQuickAdapter<TradeDfTradeEntity, BaseViewHolder>(R.layout.view_trade_df_position_view), TradeDfAdapter {

    /**
     * Index of the expanded row, or -1 when no row is expanded.
     */
    private   var       selectedPosition   :Int                          = -1
    private   var       fragment:           TradeDfListFragment?        = null

    init {
        setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val      item: TradeDfTradeEntity?                        = getItem(position)
            val      f:    Fragment?                                  = fragment?.parentFragment
            // A null delegate or a null parent also falls to the else branch, so when there is no
            // callback parent, taps toggle the selection.
            when (f) {
                is TradeDfParentCallback -> {
            if (f.isListTypeVisible(fragment?.getFragmentType())){
                f.onSecurityIdSelected(item?.securityId)
                fragment?.recyclerView?.scrollToPosition(0)
            }
                }
                else -> updateSelection(position)
            }
        })
    }

    /**
     * Checked before notifying, so an index left stale after the data shrank is not redrawn.
     */
    private   fun   isValidPosition(position: Int):   Boolean    = (position in 0 until itemCount)

    /**
     * Toggle example: with row 2 selected, tapping row 5 redraws rows 2 and 5; tapping row 5 again
     * goes to clearSelection and redraws only row 5.
     */
    private   fun   updateSelection(position: Int) {
        val      oldPosition          = selectedPosition

        if (oldPosition == position) {
            clearSelection()
            return
        }

        selectedPosition             = position

        if (oldPosition != -1 && isValidPosition(oldPosition)) {
            notifyItemChanged(oldPosition)
        }

        // An out-of-range tap resets to no selection rather than storing an index that matches no
        // row.
        if (isValidPosition(selectedPosition)) {
            notifyItemChanged(selectedPosition)
        }
        else {
            selectedPosition         = -1
        }
    }

    override fun setDelegate(delegate: TradeDfListFragment) {
        fragment = delegate
    }

    override fun convert(helper: BaseViewHolder, item: TradeDfTradeEntity) {
        helper.setText(R.id.stockNameTxt,       item.symbol)
        helper.setText(R.id.stockMarketValueTxt,item.marketValueText)
        helper.setText(R.id.stockPriceTxt,      item.lastPriceText)
        helper.setText(R.id.stockCostTxt,       item.priceText)
        helper.setText(R.id.stockPositionTxt,   item.quantity)
        helper.setText(R.id.stockCanSellTxt,    item.available)
        helper.setText(R.id.stockProfitTxt,     item.profitText)
        helper.setText(R.id.stockRateTxt,       item.profitPercentText)

        // One color, derived from the percent text, is applied to both profit fields, so the
        // amount and the rate always match.
        val      color  = StockColorUtils.getPriceColor(item.profitPercentText)

        helper.setTextColor(R.id.stockProfitTxt, color)
        helper.setTextColor(R.id.stockRateTxt, color)

        // The flag means visible, so the button group shows only on the selected row; the
        // notifyItemChanged calls trigger the rebind that updates it.
        helper.setGone(R.id.groupBtns, selectedPosition == helper.adapterPosition)
        // Registers the four buttons for child-click dispatch; this class sets no child-click
        // listener of its own.
        helper.addOnClickListener(R.id.stockBuyBtn,
                                  R.id.stockSellBtn,
                                  R.id.normalStockBuyBtn,
                                  R.id.normalStockSellBtn)
    }

    override fun convertPayloads(helper: BaseViewHolder, item: TradeDfTradeEntity?, payloads: MutableList<Any>) {
    }

    fun     clearSelection() {
        when (isValidPosition(selectedPosition)) {
            true -> {
                val      oldPosition     = selectedPosition
                selectedPosition         = -1
                notifyItemChanged(oldPosition)
            }
            false -> {}
        }
    }
}
