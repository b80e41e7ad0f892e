/*
 * Shows executed trades as rows with side tag, price, quantity, turnover and execution date and
 * time. Row taps pass the securityId to the parent TradeDfParentCallback when it reports this list
 * type visible, then scroll to the top. The status column appears only when the delegate's
 * fragment type is TRADE_HISTORY_DEAL, so setDelegate must run before binding for it to show.
 */
package com.talrevel.trade.df.adapter

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.trade.R
import com.talrevel.trade.df.contract.TradeDfAdapter
import com.talrevel.trade.df.contract.TradeDfParentCallback
import com.talrevel.trade.df.entity.TradeDfTradeEntity
import com.talrevel.trade.df.fragment.TradeDfListEnum
import com.talrevel.trade.df.fragment.TradeDfListFragment
import com.talrevel.trade.util.TradeUtil
import java.text.SimpleDateFormat
import java.util.Locale

class TradeDfDealAdapter : BaseQuickAdapter<TradeDfTradeEntity, BaseViewHolder>(R.layout.view_trade_df_deal_view), TradeDfAdapter {
    private var delegate: TradeDfListFragment? = null
    /**
     * Month-day format with Locale.CHINA, created on first bind and kept per adapter.
     */
    private val mmddTimeFormat by lazy {
        SimpleDateFormat("MM-dd", Locale.CHINA)
    }

    init {
        setOnItemClickListener(object: OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val data = getItem(position)
                val parentFragment = delegate?.parentFragment
                if (parentFragment is TradeDfParentCallback) {
                    if (parentFragment.isListTypeVisible(delegate?.getFragmentType())) {
                        parentFragment.onSecurityIdSelected(data?.securityId)
                        delegate?.recyclerView?.scrollToPosition(0)
                    }
                }
            }
        })
    }

    override fun setDelegate(listFragment: TradeDfListFragment) {
        this.delegate = listFragment
    }

    override fun convert(helper: BaseViewHolder, item: TradeDfTradeEntity) {
        helper.setText(R.id.stockNameTxt, item.symbol)
        val tradeSideTag = item.tagEnum
        helper.setText(R.id.stockTradeSide, tradeSideTag.value)
        helper.getView<View>(R.id.stockTradeSide).isActivated = tradeSideTag.isActivated
        helper.getView<View>(R.id.stockTradeSide).isEnabled = tradeSideTag.isEnabled

        // Ids are reused here: stockTimeTxt holds sideDesc, stockCanSellTxt the quantity and
        // stockPositionTxt the turnover.
        helper.setText(R.id.stockTimeTxt, item.sideDesc)
        helper.setText(R.id.stockPriceTxt, item.priceText)
        helper.setText(R.id.stockCanSellTxt, item.quantity)
        helper.setText(R.id.stockPositionTxt, item.turnoverText)


        // Falls back to insertTime when executionTime is null; both date views use this one parsed
        // Date, so they always agree.
        val executionTime = TradeUtil.worldTimeFormat.parse(item.executionTime ?: item.insertTime)
        helper.setText(R.id.stockTimeYYMMTxt, TradeUtil.formatDate(executionTime, mmddTimeFormat))
                .setText(R.id.stockTimeHHMMSSTxt, TradeUtil.formatDate(executionTime, TradeUtil.hhmmssTimeFormat))

        val status = helper.getView<TextView>(R.id.stockRightTxt)
        // The == true comparison treats a missing delegate or fragment type as false, which hides
        // the column.
        if (delegate?.getFragmentType()?.isEqual(TradeDfListEnum.TRADE_HISTORY_DEAL) == true) {
            status.visibility = View.VISIBLE
            status.text = item.commonssionStatus
            status.setTextColor(ContextCompat.getColor(mContext, if (item.status == 4) R.color.Base_NC4 else R.color.Base_NC1))
        } else {
            // Visibility is set on both branches, so a recycled row never keeps the status of its
            // earlier item.
            status.visibility = View.GONE
        }
    }
}
