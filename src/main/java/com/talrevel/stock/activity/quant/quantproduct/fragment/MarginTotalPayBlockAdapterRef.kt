/*
 * Wraps the payBlockAdapter of a MarginTotalDataFragment in a bound mutable property reference.
 * Reading calls getPayBlockAdapter and writing calls setPayBlockAdapter, each time with the
 * fragment supplied at construction.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class MarginTotalPayBlockAdapterRef(fragment: MarginTotalDataFragment) : MutablePropertyReference0(
    fragment
) {
    override fun get(): Any? {
        return MarginTotalDataFragment.getPayBlockAdapter(receiver as MarginTotalDataFragment)
    }

    /**
     * Accepts null or a PayBlockAdapter, and any other value makes the cast throw
     * ClassCastException before the fragment's setter runs.
     */
    override fun set(value: Any?) {
        MarginTotalDataFragment.setPayBlockAdapter(
            receiver as MarginTotalDataFragment,
            value as MarginTotalDataFragment.PayBlockAdapter?
        )
    }

    override val name: String
        get() = "payBlockAdapter"

    override fun getOwner(): KDeclarationContainer = MarginTotalDataFragment::class

    override fun getSignature(): String =
        "getPayBlockAdapter()Lcom/talrevel/stock/activity/quant/quantproduct/fragment/MarginTotalDataFragment\$PayBlockAdapter;"
}
