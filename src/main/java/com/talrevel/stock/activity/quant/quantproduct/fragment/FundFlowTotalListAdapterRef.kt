/*
 * Turns the listAdapter of a FundFlowTotalDataFragment into a mutable property reference bound to
 * that fragment. It forwards get to getListAdapter and set to setListAdapter.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class FundFlowTotalListAdapterRef(fragment: FundFlowTotalDataFragment) : MutablePropertyReference0(
    fragment
) {
    /**
     * The receiver cast cannot fail here, since the reference is bound to exactly the
     * FundFlowTotalDataFragment passed to the constructor.
     */
    override fun get(): Any? {
        return FundFlowTotalDataFragment.getListAdapter(receiver as FundFlowTotalDataFragment)
    }

    override fun set(value: Any?) {
        FundFlowTotalDataFragment.setListAdapter(
            receiver as FundFlowTotalDataFragment,
            value as FundFlowTotalDataFragment.StockListAdapter?
        )
    }

    override val name: String
        get() = "listAdapter"

    override fun getOwner(): KDeclarationContainer = FundFlowTotalDataFragment::class

    override fun getSignature(): String =
        "getListAdapter()Lcom/talrevel/stock/activity/quant/quantproduct/fragment/FundFlowTotalDataFragment\$ListAdapter;"
}
