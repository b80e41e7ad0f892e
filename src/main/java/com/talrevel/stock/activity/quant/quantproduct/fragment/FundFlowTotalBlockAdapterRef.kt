/*
 * Gives the blockAdapter of a FundFlowTotalDataFragment the form of a bound mutable property
 * reference. Reads and writes are forwarded to the fragment's static getBlockAdapter and
 * setBlockAdapter, with the bound fragment as the first argument.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class FundFlowTotalBlockAdapterRef(fragment: FundFlowTotalDataFragment) : MutablePropertyReference0(
    fragment
) {
    override fun get(): Any? {
        return FundFlowTotalDataFragment.getBlockAdapter(receiver as FundFlowTotalDataFragment)
    }

    /**
     * Null passes the nullable cast unchanged, while a value that is not a BlockListAdapter throws
     * before reaching the fragment.
     */
    override fun set(value: Any?) {
        FundFlowTotalDataFragment.setBlockAdapter(
            receiver as FundFlowTotalDataFragment,
            value as FundFlowTotalDataFragment.BlockListAdapter?
        )
    }

    override val name: String
        get() = "blockAdapter"

    override fun getOwner(): KDeclarationContainer = FundFlowTotalDataFragment::class

    override fun getSignature(): String =
        "getBlockAdapter()Lcom/talrevel/stock/activity/quant/quantproduct/fragment/FundFlowTotalDataFragment\$BlockAdapter;"
}
