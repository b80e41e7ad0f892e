/*
 * Represents the payBlockAdapter of one FundFlowTotalDataFragment as a bound mutable property
 * reference. Code holding the reference can fetch or swap that adapter, and both directions go
 * through the fragment's static accessors.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class FundFlowTotalPayBlockAdapterRef(fragment: FundFlowTotalDataFragment) : MutablePropertyReference0(
    fragment
) {
    override fun get(): Any? {
        return FundFlowTotalDataFragment.getPayBlockAdapter(receiver as FundFlowTotalDataFragment)
    }

    /**
     * Only null or a PayBlockAdapter gets through, and any other value raises ClassCastException
     * at the cast before setPayBlockAdapter is called.
     */
    override fun set(value: Any?) {
        FundFlowTotalDataFragment.setPayBlockAdapter(
            receiver as FundFlowTotalDataFragment,
            value as FundFlowTotalDataFragment.PayBlockAdapter?
        )
    }

    override val name: String
        get() = "payBlockAdapter"

    override fun getOwner(): KDeclarationContainer = FundFlowTotalDataFragment::class

    override fun getSignature(): String =
        "getPayBlockAdapter()Lcom/talrevel/stock/activity/quant/quantproduct/fragment/FundFlowTotalDataFragment\$PayBlockAdapter;"
}
