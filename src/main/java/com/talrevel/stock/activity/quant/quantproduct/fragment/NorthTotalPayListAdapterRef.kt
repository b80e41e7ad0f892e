/*
 * Turns the payListAdapter of a NorthTotalDataFragment into a mutable property reference bound to
 * that fragment. Reading uses getPayListAdapter and writing uses setPayListAdapter.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class NorthTotalPayListAdapterRef(fragment: NorthTotalDataFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return NorthTotalDataFragment.getPayListAdapter(receiver as NorthTotalDataFragment)
    }

    /**
     * The value is cast to StockFlowAdapter? before forwarding, so null passes through and any
     * other type throws ClassCastException.
     */
    override fun set(value: Any?) {
        NorthTotalDataFragment.setPayListAdapter(
            receiver as NorthTotalDataFragment,
            value as NorthTotalDataFragment.StockFlowAdapter?
        )
    }

    override val name: String
        get() = "payListAdapter"

    override fun getOwner(): KDeclarationContainer = NorthTotalDataFragment::class

    override fun getSignature(): String =
        "getPayListAdapter()Lcom/talrevel/stock/activity/quant/quantproduct/fragment/NorthTotalDataFragment\$PayListAdapter;"
}
