/*
 * Exposes the blockAdapter of a MarginTotalDataFragment as a mutable property reference bound to
 * that fragment. Each of get and set makes a single call to the fragment's matching static
 * accessor.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class MarginTotalBlockAdapterRef(fragment: MarginTotalDataFragment) : MutablePropertyReference0(
    fragment
) {
    override fun get(): Any? {
        return MarginTotalDataFragment.getBlockAdapter(receiver as MarginTotalDataFragment)
    }

    /**
     * The value is cast to BlockListAdapter? first, so null is passed on to the setter and a value
     * of any other type throws ClassCastException.
     */
    override fun set(value: Any?) {
        MarginTotalDataFragment.setBlockAdapter(
            receiver as MarginTotalDataFragment,
            value as MarginTotalDataFragment.BlockListAdapter?
        )
    }

    override val name: String
        get() = "blockAdapter"

    override fun getOwner(): KDeclarationContainer = MarginTotalDataFragment::class

    override fun getSignature(): String =
        "getBlockAdapter()Lcom/talrevel/stock/activity/quant/quantproduct/fragment/MarginTotalDataFragment\$BlockAdapter;"
}
