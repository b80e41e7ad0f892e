/*
 * Binds the tenListAdapter of a NorthTotalDataFragment into a mutable property reference. Get
 * reads it through getTenListAdapter and set writes it through setTenListAdapter, using the
 * package-level TenListAdapter type.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class NorthTotalTenListAdapterRef(fragment: NorthTotalDataFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return NorthTotalDataFragment.getTenListAdapter(receiver as NorthTotalDataFragment)
    }

    /**
     * Null is forwarded unchanged, while a non-null value that is not a TenListAdapter fails the
     * cast with ClassCastException.
     */
    override fun set(value: Any?) {
        NorthTotalDataFragment.setTenListAdapter(receiver as NorthTotalDataFragment, value as TenListAdapter?)
    }

    override val name: String
        get() = "tenListAdapter"

    override fun getOwner(): KDeclarationContainer = NorthTotalDataFragment::class

    override fun getSignature(): String =
        "getTenListAdapter()Lcom/talrevel/stock/activity/quant/quantproduct/fragment/TenListAdapter;"
}
