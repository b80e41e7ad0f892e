/*
 * Binds credit transfer records into rows and cancels a transfer when a row's handle button is
 * tapped. convert picks layout details from the delegate fragment's list type, so setDelegate
 * should run before any rows bind. The cancel request goes through the df API of the current
 * broker session. Both its success and its failure end in a refresh of the delegate fragment.
 */
package com.talrevel.trade.df.adapter

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.network.RxSchedulers
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.df.contract.TradeDfAdapter
import com.talrevel.trade.df.entity.TradeDfTradeEntity
import com.talrevel.trade.df.fragment.TradeDfListEnum
import com.talrevel.trade.df.fragment.TradeDfListFragment

class TradeDfTransferCommissionAdapter(): BaseQuickAdapter<TradeDfTradeEntity, BaseViewHolder>(R.layout.view_trade_df_transfer_commission_view), TradeDfAdapter {

    private var fragment:  TradeDfListFragment?                    = null

    override fun setDelegate(delegate: TradeDfListFragment) {
        fragment   = delegate
    }

    override fun convert(helper: BaseViewHolder, item: TradeDfTradeEntity?) {
        if (item != null) {
            helper.apply {
                setText(R.id.stockNameTxt,        item.symbol)
                setText(R.id.stockTimeTxt,        item.securityId)
                setText(R.id.stockPriceTxt,       item.volume)
                setText(R.id.stockPositionTxt,    item.insertDate)
                setText(R.id.stockCanSellTxt,     item.insertTime)
                setText(R.id.stockProfitTxt,      item.transferDirectionMsg)
                setText(R.id.stockProfitBottomTxt,item.transferStatusMsg)
                addOnClickListener(R.id.stockHandleBtn)
                // The flag means visible, so the handle layout shows only for
                // INSURE_TRANSFER_CANCLE_INFO and stays hidden when there is no delegate.
                setGone(R.id.stockHandleLayout, fragment?.getFragmentType() == TradeDfListEnum.INSURE_TRANSFER_CANCLE_INFO )

                // Right-aligns the two status texts only for the all-info list type.
                if (fragment?.getFragmentType() == TradeDfListEnum.INSURE_TRANSFER_CANCLE_ALL_INFO) {
                    (getView(R.id.stockProfitTxt) as TextView).gravity       = Gravity.RIGHT
                    (getView(R.id.stockProfitBottomTxt) as TextView).gravity = Gravity.RIGHT
                }
            }
        }
    }

    init {
        // stockHandleBtn is the only child view that convert registers, so every child click
        // reaches the cancel path.
        setOnItemChildClickListener(ChildClickListener(this))
    }

    /**
     * A nested class that holds the adapter explicitly and reads its items, context and delegate
     * through owner.
     */
    private class  ChildClickListener (private val owner: TradeDfTransferCommissionAdapter) : BaseQuickAdapter.OnItemChildClickListener {
        override   fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, i: Int) {
            val item: TradeDfTradeEntity?  = owner.getItem(i)

            item?.run {
                val context    = owner.mContext
                // The broker id comes from the current session for the adapter's context and
                // selects which df API receives the cancel request.
                val broker_id  = TradeBrokerManager.getInstance().getBrokerSessionFor(context).broker.brokerId
                // The request identifies the order by its exchange id as a Long, its order system
                // id and its security id.
                TradeBrokerManager.getInstance().getDfApi(broker_id).cancelCreditTransfer(mapOf<String, Any>(
                        "exchangeId"   to exchangeId.toLong(),
                        "orderSysID"   to orderSysId,
                        "securityId"   to securityId
                    )
                ).compose(RxSchedulers.ioMain(owner.fragment))
                    .subscribeResult<String>(
                            { result ->
                                ToastUtils2.showSuccessToast("撤单成功")
                                // Refreshes after success so the new status of the cancelled
                                // transfer is reloaded; the error callback also refreshes, but
                                // shows no success toast.
                                owner.fragment?.onRefresh(null)
                            },
                            { error   ->
                                owner.fragment?.onRefresh(null)
                            },
                            null, context, owner.fragment, true, true, "tag_3", false)
            }
        }
    }
}
