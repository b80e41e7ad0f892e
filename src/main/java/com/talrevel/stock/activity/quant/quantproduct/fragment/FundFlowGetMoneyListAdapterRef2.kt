/*
 * Turns a FundFlowGetMoneyFragment's listAdapter into a mutable property reference bound to that
 * fragment. Both get and set hand the fragment to its static list-adapter accessors.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class FundFlowGetMoneyListAdapterRef2(fragment: FundFlowGetMoneyFragment) : MutablePropertyReference0(
    fragment
) {
    /**
     * This cast cannot fail, because the receiver is the FundFlowGetMoneyFragment given to the
     * constructor.
     */
    override fun get(): Any? {
        return FundFlowGetMoneyFragment.getListAdapter(receiver as FundFlowGetMoneyFragment)
    }

    override fun set(value: Any?) {
        FundFlowGetMoneyFragment.setListAdapterCopy(receiver as FundFlowGetMoneyFragment,
            value as FundFlowGetMoneyFragment.StockAdapter2?
        )
    }

    override val name: String
        get() = "listAdapter"

    override fun getOwner(): KDeclarationContainer = FundFlowGetMoneyFragment::class

    override fun getSignature(): String =
        "getListAdapter()Lcom/talrevel/stock/activity/quant/quantproduct/fragment/FundFlowGetMoneyFragment\$ListAdapter;"
}
