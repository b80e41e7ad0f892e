/*
 * Multi-type list adapter for the authorization screen. Each item reports its own itemType, and
 * the registered provider with the matching view type binds it. Providers reach the handler passed
 * in here through getHandler.
 */
package com.talrevel.trade.t0.logic

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.talrevel.base.provideadapter.BaseProviderMultiAdapter

/**
 * 授权金额设置
 */
class AuthorizeStockAdapter(
    data: MutableList<MultiItemEntity>,
    private val handler: AuthorizeListener
) : BaseProviderMultiAdapter<MultiItemEntity>(data), AuthorizeAdapterListener {

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_TEXT = 1
        const val TYPE_MONEY = 2
        const val TYPE_EMPTY_STOCK = 3
        const val TYPE_EXTRA = 4
        const val TYPE_FOOTER = 5

        /**
         * An Int value, the kind of payload that makes AuthorizeMoneyProvider refresh its totals.
         */
        const val PAYLOAD_UPDATE = 1001
    }

    init {
        addItemProvider(AuthorizeHeaderProvider())
        addItemProvider(AuthorizeTextProvider())
        addItemProvider(AuthorizeTitleProvider())
        addItemProvider(AuthorizeStockProvider())
        addItemProvider(AuthorizeMoneyProvider())
        addItemProvider(EmptyStockProvider())
    }

    /**
     * position must index into data; returns true only for TYPE_MONEY items.
     */
    override fun isAuthorizeItem(position: Int): Boolean {
        return data[position].itemType == TYPE_MONEY
    }


    override fun getItemType(data: MutableList<out MultiItemEntity>, position: Int): Int {
        return data[position].itemType
    }

    fun getHandler(): AuthorizeListener {
        return handler
    }


}
