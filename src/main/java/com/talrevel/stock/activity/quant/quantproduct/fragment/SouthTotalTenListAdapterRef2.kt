/*
 * Wraps the tenListAdapter of one SouthTotalDataFragment in a mutable property reference bound to
 * that fragment. Get calls getTenListAdapter and set calls assignTenListAdapter.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class SouthTotalTenListAdapterRef2(fragment: SouthTotalDataFragment) : MutablePropertyReference0(
    fragment
) {
    override fun get(): Any? {
        return SouthTotalDataFragment.getTenListAdapter(receiver as SouthTotalDataFragment)
    }

    /**
     * The receiver cast cannot fail, because it is the SouthTotalDataFragment passed to the
     * constructor. Only the value cast can throw, and only for a non-null value that is not a
     * TenListAdapter.
     */
    override fun set(value: Any?) {
        SouthTotalDataFragment.assignTenListAdapter(receiver as SouthTotalDataFragment,
            value as TenListAdapter?
        )
    }

    override val name: String
        get() = "tenListAdapter"

    override fun getOwner(): KDeclarationContainer = SouthTotalDataFragment::class

    override fun getSignature(): String =
        "getTenListAdapter()Lcom/talrevel/stock/activity/quant/quantproduct/fragment/TenListAdapter;"
}
