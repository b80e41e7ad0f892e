/*
 * Exposes the payBlockAdapter of one NorthTotalDataFragment as a bound mutable property reference.
 * Each access is a single call to the fragment's static getPayBlockAdapter or setPayBlockAdapter.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class NorthTotalPayBlockAdapterRef(fragment: NorthTotalDataFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return NorthTotalDataFragment.getPayBlockAdapter(receiver as NorthTotalDataFragment)
    }

    /**
     * Only null or a PayBlockAdapter reaches setPayBlockAdapter, and anything else throws
     * ClassCastException at this cast.
     */
    override fun set(value: Any?) {
        NorthTotalDataFragment.setPayBlockAdapter(
            receiver as NorthTotalDataFragment,
            value as NorthTotalDataFragment.PayBlockAdapter?
        )
    }

    override val name: String
        get() = "payBlockAdapter"

    override fun getOwner(): KDeclarationContainer = NorthTotalDataFragment::class

    override fun getSignature(): String =
        "getPayBlockAdapter()Lcom/talrevel/stock/activity/quant/quantproduct/fragment/NorthTotalDataFragment\$PayBlockAdapter;"
}
