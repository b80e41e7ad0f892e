/*
 * Shows account assets as a single list with no paging. requestData fetches the broker's assets
 * info, AssetsInfoMapper turns it into label, value and color rows, and the adapter renders each
 * row.
 */
package com.talrevel.trade.df.fragment

import android.graphics.Color
import android.support.v4.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.network.ioMain
import com.talrevel.trade.R
import com.talrevel.trade.co.fragment.BaseTradeListFragment
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.normal.util.getBrokerId

class TradeDfAssetsFragment : BaseTradeListFragment<Triple<String, String?, Int?>>() {

    override fun isLoadMoreEnabled() = false

    override fun createAdapter() = object : BaseQuickAdapter<Triple<String, String?, Int?>, BaseViewHolder>(R.layout.trade_df_assets_item) {
        override fun convert(helper: BaseViewHolder, item: Triple<String, String?, Int?>) {
            // Row backgrounds alternate by position parity: position 0 gets #FFFFFF and position 3
            // gets #F7F8FA.
            helper.setBackgroundColor(R.id.itemView, Color.parseColor(if (helper.adapterPosition % 2 == 0) "#FFFFFF" else "#F7F8FA"))
            helper.setText(R.id.key, item.first)
            helper.setText(R.id.value, item.second)
            // Rows without a color fall back to Base_NC1.
            helper.setTextColor(R.id.value, item.third ?: ContextCompat.getColor(mContext, R.color.Base_NC1))
        }
    }

    override fun requestData() {
        // The broker id selects which DF api is queried.
        val code = getBrokerId()
        // The call is composed with ioMain bound to this fragment. Success hands the mapped rows
        // to onDataLoaded and failure hands the error message to onError, with neither a dialog
        // nor a toast.
        BrokerManager.getInstance().getDfApi(code).getAssetsInfo().map(AssetsInfoMapper)
                .compose(ioMain(this)).subscribeResult({ onDataLoaded(it.data) },
                { onError(it?.message) }, fragment = this, showDialog = false, showToast = false,
                tag = "tag_3")
    }
}
