/*
 * Shows one quote level per row from a string array whose entries are, in order, the label, the
 * price and the amount. The price is formatted and colored through SimulateTradeUtils, and a zero
 * amount is replaced by placeholder text.
 */
package com.talrevel.stock.strade.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.strade.R
import com.talrevel.stock.strade.simulate.SimulateTradeUtils

class BuySell5ListAdapter : BaseQuickAdapter<Array<String>, BaseViewHolder>(R.layout.strade_item_buy_sell_5_list) {

    override fun convert(helper: BaseViewHolder, item: Array<String>) {
        // Arrays with fewer than three entries are skipped without setting any view, which keeps
        // the index reads below in range.
        if (item.size < 3) {
            return
        }
        helper.setText(R.id.strade_order_actv, item[0])
                .setText(R.id.strade_price_actv, SimulateTradeUtils.formatValueOrDefault(mContext, item[1]))
                .setTextColor(R.id.strade_price_actv, SimulateTradeUtils.getChangeColor(mContext, item[1]))
                .setText(R.id.strade_amount_actv, if (TextUtils.equals(item[2], "0")) mContext.getString(R.string.strade_default_text) else item[2])
    }

}
