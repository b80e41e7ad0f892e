/*
 * Lists liabilities with amount, outstanding amount, volume, outstanding volume, interest-fee,
 * open time and expire time, grouped under sticky headers keyed by status. Row taps hand the
 * securityId to the parent TradeDfParentCallback when it reports this list type visible, then
 * scroll to the top. Taps have an effect only after setDelegate has run.
 */
package com.talrevel.trade.df.adapter

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.trade.R
import com.talrevel.trade.df.contract.TradeDfAdapter
import com.talrevel.trade.df.contract.TradeDfParentCallback
import com.talrevel.trade.df.entity.TradeDfTradeEntity
import com.talrevel.trade.df.fragment.TradeDfListFragment
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

class TradeDfLiablitiesCouponInfoAdapter :
    BaseQuickAdapter<TradeDfTradeEntity, BaseViewHolder>(R.layout.view_trade_df_liablities_coupon_info), StickyRecyclerHeadersAdapter<BaseViewHolder>, TradeDfAdapter {
    private var delegate: TradeDfListFragment? = null

    init {
        setOnItemClickListener(object : OnItemClickListener {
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

    // Items are grouped under sticky headers by their status
    override fun getHeaderId(position: Int): Long {
        // A null item counts as status 0, the group that gets no visible header; consecutive rows
        // with the same status share one header.
        val item = getItem(position)
        return (item?.status ?: 0).toLong()
    }

    override fun setDelegate(listFragment: TradeDfListFragment) {
        this.delegate = listFragment
    }

    /**
     * Every field reads through item?., so a null item clears each text view instead of throwing.
     */
    override fun convert(helper: BaseViewHolder, item: TradeDfTradeEntity?) {
        helper.setText(R.id.stockNameTxt, item?.symbol)
        helper.setText(R.id.stockTimeTxt, item?.securityId)
        helper.setText(R.id.stockPriceTxt, item?.amountText)
        helper.setText(R.id.weichanghuanAmount, item?.outstandingAmountText)
        helper.setText(R.id.stockPositionTxt, item?.volume)
        helper.setText(R.id.shouxuFeeAmount, item?.outstandingVolume)
        helper.setText(R.id.yinkuiAmount,item?.outstandingInterest_feeText)
        // The open and expire times are shown as given, with no date parsing or formatting.
        helper.setText(R.id.stockTimeYYMMTxt,item?.openTime)
        helper.setText(R.id.stockTimeHHMMSSTxt,item?.expireTime)
    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder?, position: Int) {
        val item = getItem(position)
        // Status 0 has no header; other statuses show the settled-debt title
        if ((item?.status ?: 0) == 0) {
            holder?.setGone(R.id.title, false)
            holder?.setGone(R.id.titleLine, false)
        } else {
            // The title follows the debtType of the row at the header's position: 0 picks the
            // first text and any other value picks the second. Rows with mixed debtTypes under one
            // status therefore share that row's title.
            val title = if (item?.debtType == 0) {
                "已了结融资负债"
            }else {
                "已了结融券负债"
            }
            holder?.setText(R.id.title, title)
            holder?.setGone(R.id.title, true)
            holder?.setGone(R.id.titleLine, true)
        }
    }

    /**
     * Inflates the header without attaching it to parent; the sticky headers adapter takes the
     * returned holder.
     */
    override fun onCreateHeaderViewHolder(parent: ViewGroup?): BaseViewHolder {
        return BaseViewHolder(
            mLayoutInflater.inflate(
                R.layout.item_trade_df_liablities_coupon_info_header, parent, false
            )
        )
    }
}
