/*
 * Property reference named listAdapter over a MarginTotalDataFragment's stock adapter. Reads go to
 * getStockAdapter and writes go to setStockAdapter, both on the fragment bound at construction.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class MarginTotalListAdapterRef(fragment: MarginTotalDataFragment) : MutablePropertyReference0(
    fragment
) {
    /**
     * The receiver cast cannot fail, since the receiver is the MarginTotalDataFragment passed to
     * the constructor.
     */
    override fun get(): Any? {
        return MarginTotalDataFragment.getStockAdapter(receiver as MarginTotalDataFragment)
    }

    override fun set(value: Any?) {
        MarginTotalDataFragment.setStockAdapter(
            receiver as MarginTotalDataFragment,
            value as MarginTotalDataFragment.StockListAdapter?
        )
    }

    override val name: String
        get() = "listAdapter"

    override fun getOwner(): KDeclarationContainer = MarginTotalDataFragment::class

    override fun getSignature(): String =
        "getListAdapter()Lcom/talrevel/stock/activity/quant/quantproduct/fragment/MarginTotalDataFragment\$ListAdapter;"
}
