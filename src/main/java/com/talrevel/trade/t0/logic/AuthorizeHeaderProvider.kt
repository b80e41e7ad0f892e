/*
 * Binds a section heading row in the authorization list from its own layout, showing the first
 * text of an AuthorizeProxy item.
 */
package com.talrevel.trade.t0.logic

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.talrevel.base.provideadapter.BaseItemProvider2
import com.talrevel.trade.R
import com.talrevel.trade.t0.entity.AuthorizeProxy

/**
 * 授权金额设置模块标题
 */
class AuthorizeHeaderProvider : BaseItemProvider2<MultiItemEntity>() {


    private var itemType =
        AuthorizeStockAdapter.TYPE_HEADER
    private val layoutRes = R.layout.trade_item_t0_authorize_header

    override fun getItemViewType(): Int {
        return itemType
    }


    override fun getLayoutId(): Int {
        return layoutRes
    }

    /**
     * Items that are not AuthorizeProxy are ignored, so stepText keeps whatever text the recycled
     * view last showed.
     */
    override fun convert(helper: BaseViewHolder, itemProxy: MultiItemEntity) {
        (itemProxy as? AuthorizeProxy)?.let { info ->
            helper.setText(R.id.stepText, info.first)
        }
    }
}
