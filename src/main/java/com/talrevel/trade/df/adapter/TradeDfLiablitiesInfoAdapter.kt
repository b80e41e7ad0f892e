/*
 * Binds liability trade entities into rows of a sticky-header list, where consecutive rows that
 * share a status value share one header. getHeaderId and onBindHeaderViewHolder both read status
 * and treat null as 0, so the grouping and the header content always agree. A row tap is forwarded
 * to the parent of the delegate fragment set through setDelegate, and until setDelegate runs, taps
 * do nothing.
 */
package com.talrevel.trade.df.adapter

import android.support.v4.app.Fragment
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.trade.R
import com.talrevel.trade.df.contract.TradeDfAdapter
import com.talrevel.trade.df.contract.TradeDfParentCallback
import com.talrevel.trade.df.entity.TradeDfTradeEntity
import com.talrevel.trade.df.fragment.TradeDfListFragment
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

class TradeDfLiablitiesInfoAdapter() : BaseQuickAdapter<TradeDfTradeEntity, BaseViewHolder>(R.layout.view_trade_df_liablities_info),
    StickyRecyclerHeadersAdapter<BaseViewHolder>,
    TradeDfAdapter {

    /**
     * Delegate list fragment: its parent receives the tap, and its recycler view is scrolled back
     * to the top after a selection.
     */
    private var      fragment:      TradeDfListFragment?         = null

    init {
        // The tap acts only when the delegate's parent implements TradeDfParentCallback and
        // reports this fragment's list type as visible; otherwise it is ignored.
        setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val      item: TradeDfTradeEntity?                        = getItem(position)
            val      f:    Fragment?                                  = fragment?.parentFragment
            if (f is TradeDfParentCallback) {
            if (f.isListTypeVisible(fragment?.getFragmentType())){
                f.onSecurityIdSelected(item?.securityId)
                fragment?.recyclerView?.scrollToPosition(0)
            }
            }
        })
    }

    override fun getHeaderId(position: Int): Long {
        val      item: TradeDfTradeEntity?      = getItem(position)
        // A null item or null status maps to header id 0, the same group that
        // onBindHeaderViewHolder shows without a title.
        return   (item?.status ?: 0).toLong()
    }

    override fun setDelegate(delegate: TradeDfListFragment) {
        fragment    = delegate
    }

    override fun convert(helper: BaseViewHolder, item: TradeDfTradeEntity?) {
        helper.apply {
            setText(R.id.stockNameTxt,       item?.symbol)
            setText(R.id.stockTimeTxt,       item?.securityId)
            setText(R.id.stockPriceTxt,      item?.amountText)
            setText(R.id.weichanghuanAmount, item?.outstandingAmountText)
            setText(R.id.stockPositionTxt,   item?.outstandingInterest_feeText)
            setText(R.id.shouxuFeeAmount,    item?.outstandingTrading_feeText)

            setText(R.id.stockTimeYYMMTxt,      item?.openTime)
            setText(R.id.stockTimeHHMMSSTxt,    item?.expireTime)
        }


    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder?, position: Int) {
        val      item: TradeDfTradeEntity?      = getItem(position)
        val      status: Long                   = (item?.status ?: 0).toLong()
        // The flag of setGone means visible, so status 0 hides the title and its divider, and any
        // other status shows them.
        if (status == 0L) {
            holder?.setGone(R.id.title,         false)
            holder?.setGone(R.id.titleLine,     false)
        } else {
            // A debtType of 0 picks the first label, and any other value, null included, picks the
            // second.
            holder?.setText(R.id.title, when (item?.debtType == 0) {
                true -> "已了结融资负债"
                else -> "已了结融券负债"
            })
            holder?.setGone(R.id.title,         true)
            holder?.setGone(R.id.titleLine,     true)
        }
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?): BaseViewHolder {
        return  BaseViewHolder(mLayoutInflater.inflate(R.layout.item_trade_df_liablities_info_header, parent, false))
    }

}
