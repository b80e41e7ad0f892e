/*
 * Presents the blockAdapter of a NorthTotalDataFragment as a mutable property reference bound to
 * that fragment. Reads and writes are forwarded to its static getBlockAdapter and setBlockAdapter.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class NorthTotalBlockAdapterRef(fragment: NorthTotalDataFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return NorthTotalDataFragment.getBlockAdapter(receiver as NorthTotalDataFragment)
    }

    /**
     * Null is passed to the setter as is, while a value of any type other than BlockListAdapter
     * fails the cast with ClassCastException.
     */
    override fun set(value: Any?) {
        NorthTotalDataFragment.setBlockAdapter(
            receiver as NorthTotalDataFragment,
            value as NorthTotalDataFragment.BlockListAdapter?
        )
    }

    override val name: String
        get() = "blockAdapter"

    override fun getOwner(): KDeclarationContainer = NorthTotalDataFragment::class

    override fun getSignature(): String =
        "getBlockAdapter()Lcom/talrevel/stock/activity/quant/quantproduct/fragment/NorthTotalDataFragment\$BlockAdapter;"
}
