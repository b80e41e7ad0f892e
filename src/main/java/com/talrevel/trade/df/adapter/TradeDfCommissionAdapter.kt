/*
 * Shows commission orders as rows and lets the user cancel one or pick its security. A row tap
 * passes the row's securityId to the owning fragment's parent and scrolls to the top, but only if
 * that parent implements TradeDfParentCallback and reports this list type visible. The cancel
 * button sends a cancel request through the current broker's df API and refreshes the list when
 * the call ends. Without setDelegate, row taps do nothing and cancels skip the refresh.
 */
package com.talrevel.trade.df.adapter

import android.support.v4.content.ContextCompat
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.network.RxSchedulers
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.df.contract.TradeDfAdapter
import com.talrevel.trade.df.contract.TradeDfParentCallback
import com.talrevel.trade.df.entity.TradeDfTradeEntity
import com.talrevel.trade.df.fragment.TradeDfListFragment
import com.talrevel.trade.util.TradeUtil

class TradeDfCommissionAdapter : BaseQuickAdapter<TradeDfTradeEntity, BaseViewHolder>(R.layout.view_trade_df_commission_view), TradeDfAdapter {
    /**
     * List fragment from setDelegate; it supplies the parent callback, the fragment type, the
     * RecyclerView and the refresh.
     */
    private var mDelegate:TradeDfListFragment? = null

    init {
        setOnItemChildClickListener(CancelOrderClickListener())

        setOnItemClickListener(object: OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val data = getItem(position)
                val parentFragment = mDelegate?.parentFragment
                if (parentFragment is TradeDfParentCallback) {
                    if (parentFragment.isListTypeVisible(mDelegate?.getFragmentType())) {
                        parentFragment.onSecurityIdSelected(data?.securityId)
                        mDelegate?.recyclerView?.scrollToPosition(0)
                    }
                }
            }
        })
    }

    override fun setDelegate(listFragment: TradeDfListFragment) {
        this.mDelegate = listFragment
    }

    private inner class CancelOrderClickListener: OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            // Stops if getItem finds no row at this position.
            val data = getItem(position) ?: return

            // Resolves the broker from the session for mContext and cancels through that broker's
            // df API; exchangeId is converted with toInt, so it must hold a decimal integer.
            BrokerManager.getInstance().getDfApi(BrokerManager.getInstance().getBrokerSessionFor(mContext).broker.brokerId)
                    .cancleOrder(mapOf(
                    "exchangeId" to data.exchangeId.toInt(),
                    "orderId" to data.orderId,
                    "brokerOrderId" to data.brokerOrderId
                    ))
                    .compose(RxSchedulers.ioMain(mContext))
                    .subscribeResult({ mDelegate?.onRefresh(null) }, {
                        // Success and failure both refresh, so the list shows the server's order
                        // state either way.
                        mDelegate?.onRefresh(null)
                    }, context = mContext, showDialog = true, tag = "tag_3")
        }
    }

    override fun convert(helper: BaseViewHolder, item: TradeDfTradeEntity?) {
        item?.let {
            helper.setText(R.id.stockNameTxt, it.symbol)
            val tradeSideTag = it.tagEnum
            helper.setText(R.id.stockTradeSide, tradeSideTag.value)
            helper.getView<View>(R.id.stockTradeSide).isActivated = tradeSideTag.isActivated
            helper.getView<View>(R.id.stockTradeSide).isEnabled = tradeSideTag.isEnabled

            // insertTime is parsed with worldTimeFormat and shown as hours, minutes and seconds
            // only.
            helper.setText(R.id.stockTimeTxt, TradeUtil.formatDate(TradeUtil.worldTimeFormat.parse(it.insertTime), TradeUtil.hhmmssTimeFormat))

            helper.setText(R.id.stockPriceTxt, it.priceText)
                    .setText(R.id.stockPositionTxt, it.quantity)

            // Ids are reused here: stockCanSellTxt holds the filled quantity and stockProfitTxt
            // the status text, dimmed to Base_NC4 when status is 4. The handle button shows only
            // when canCancel is true, and its taps reach CancelOrderClickListener.
            helper.setText(R.id.stockCanSellTxt, it.filledQuantity)
                    .setText(R.id.stockProfitTxt, it.commonssionStatus)
                    .setTextColor(R.id.stockProfitTxt, ContextCompat.getColor(mContext, if (it.status == 4) R.color.Base_NC4 else R.color.Base_NC1))
                    .addOnClickListener(R.id.stockHandleBtn)
                    .setGone(R.id.stockHandleBtn, it.canCancel)

        }
    }
}
