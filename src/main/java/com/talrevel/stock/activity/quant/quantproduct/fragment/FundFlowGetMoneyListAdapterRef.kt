/*
 * Binds the listAdapter property of one FundFlowGetMoneyFragment into a MutablePropertyReference0.
 * Its get reads the adapter through getListAdapter, and its set writes it through
 * setListAdapterCopy.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class FundFlowGetMoneyListAdapterRef(fragment: FundFlowGetMoneyFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return FundFlowGetMoneyFragment.getListAdapter(receiver as FundFlowGetMoneyFragment)
    }

    /**
     * A null value is forwarded as is, while a non-null value of any type other than StockAdapter2
     * fails the cast with ClassCastException.
     */
    override fun set(value: Any?) {
        FundFlowGetMoneyFragment.setListAdapterCopy(receiver as FundFlowGetMoneyFragment, value as FundFlowGetMoneyFragment.StockAdapter2?)
    }

    override val name: String
        get() = "listAdapter"

    override fun getOwner(): KDeclarationContainer = FundFlowGetMoneyFragment::class

    override fun getSignature(): String =
        "getListAdapter()Lcom/talrevel/stock/activity/quant/quantproduct/fragment/FundFlowGetMoneyFragment\$ListAdapter;"
}
