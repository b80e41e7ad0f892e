/*
 * Bound mutable property reference for payListAdapter on a FundFlowTotalDataFragment. Its get
 * returns getPayListAdapter for the bound fragment, and its set hands a PayStockListAdapter, or
 * null, to setPayListAdapter.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class FundFlowTotalPayListAdapterRef(fragment: FundFlowTotalDataFragment) : MutablePropertyReference0(
    fragment
) {
    override fun get(): Any? {
        return FundFlowTotalDataFragment.getPayListAdapter(receiver as FundFlowTotalDataFragment)
    }

    override fun set(value: Any?) {
        FundFlowTotalDataFragment.setPayListAdapter(
            receiver as FundFlowTotalDataFragment,
            value as FundFlowTotalDataFragment.PayStockListAdapter?
        )
    }

    /**
     * The name, owner and signature are constants that Kotlin reflection reports for this
     * reference, whichever fragment instance is bound.
     */
    override val name: String
        get() = "payListAdapter"

    override fun getOwner(): KDeclarationContainer = FundFlowTotalDataFragment::class

    override fun getSignature(): String =
        "getPayListAdapter()Lcom/talrevel/stock/activity/quant/quantproduct/fragment/FundFlowTotalDataFragment\$PayListAdapter;"
}
