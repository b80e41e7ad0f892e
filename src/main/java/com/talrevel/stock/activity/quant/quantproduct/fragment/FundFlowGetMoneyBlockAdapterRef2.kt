/*
 * Wraps the blockAdapter property of one FundFlowGetMoneyFragment as a bound mutable property
 * reference. Callers can then read or replace that adapter through the reference rather than
 * through the fragment itself.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class FundFlowGetMoneyBlockAdapterRef2(fragment: FundFlowGetMoneyFragment) : MutablePropertyReference0(
    fragment
) {
    override fun get(): Any? {
        return FundFlowGetMoneyFragment.getBlockAdapter(receiver as FundFlowGetMoneyFragment)
    }

    override fun set(value: Any?) {
        FundFlowGetMoneyFragment.setBlockAdapterCopy(
            receiver as FundFlowGetMoneyFragment,
            value as FundFlowGetMoneyFragment.BlockAdapter?
        )
    }

    override val name: String
        get() = "blockAdapter"

    override fun getOwner(): KDeclarationContainer = FundFlowGetMoneyFragment::class

    /**
     * Together with name and owner, this string is what Kotlin reflection reports for the
     * reference. It names the getter, not the setter.
     */
    override fun getSignature(): String =
        "getBlockAdapter()Lcom/talrevel/stock/activity/quant/quantproduct/fragment/FundFlowGetMoneyFragment\$BlockAdapter;"
}
