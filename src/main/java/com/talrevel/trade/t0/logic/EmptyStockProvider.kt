/*
 * Binds the TYPE_FOOTER row from a fixed layout. Its only binding work is routing taps on tvMine
 * to the adapter's item-child click listener.
 */
package com.talrevel.trade.t0.logic

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.talrevel.base.provideadapter.BaseItemProvider2
import com.talrevel.trade.R

class EmptyStockProvider : BaseItemProvider2<MultiItemEntity>() {

    private val itemType =
        AuthorizeStockAdapter.TYPE_FOOTER
    private val layoutRes = R.layout.trade_layout_t0_authorize_empty_stock

    override fun getItemViewType(): Int {
        return itemType
    }

    override fun getLayoutId(): Int {
        return layoutRes
    }

    /**
     * Nothing from the item is shown, so every item of this type binds the same way.
     */
    override fun convert(helper: BaseViewHolder, itemProxy: MultiItemEntity) {
        helper.addOnClickListener(R.id.tvMine)
    }

}
