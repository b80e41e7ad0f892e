/*
 * Exposes a SouthTotalDataFragment's tenListAdapter as a bound mutable property reference. Reads
 * go through getTenListAdapter and writes go through assignTenListAdapter, both with the
 * constructor's fragment as receiver.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class SouthTotalTenListAdapterRef(fragment: SouthTotalDataFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return SouthTotalDataFragment.getTenListAdapter(receiver as SouthTotalDataFragment)
    }

    override fun set(value: Any?) {
        // Writes use assignTenListAdapter, and the nullable cast lets null through while any
        // non-TenListAdapter value throws ClassCastException.
        SouthTotalDataFragment.assignTenListAdapter(receiver as SouthTotalDataFragment, value as TenListAdapter?)
    }

    override val name: String
        get() = "tenListAdapter"

    override fun getOwner(): KDeclarationContainer = SouthTotalDataFragment::class

    override fun getSignature(): String =
        "getTenListAdapter()Lcom/talrevel/stock/activity/quant/quantproduct/fragment/TenListAdapter;"
}
