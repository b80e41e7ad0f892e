/*
 * Binds a NorthTotalDataFragment's listAdapter into a MutablePropertyReference0. Get delegates to
 * getListAdapter and set delegates to setListAdapter on the fragment given to the constructor.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class NorthTotalListAdapterRef(fragment: NorthTotalDataFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return NorthTotalDataFragment.getListAdapter(receiver as NorthTotalDataFragment)
    }

    override fun set(value: Any?) {
        NorthTotalDataFragment.setListAdapter(
            receiver as NorthTotalDataFragment,
            value as NorthTotalDataFragment.StockListAdapter?
        )
    }

    /**
     * The name, owner and signature below are fixed strings that reflection reports for this
     * reference. They do not depend on the bound fragment.
     */
    override val name: String
        get() = "listAdapter"

    override fun getOwner(): KDeclarationContainer = NorthTotalDataFragment::class

    override fun getSignature(): String =
        "getListAdapter()Lcom/talrevel/stock/activity/quant/quantproduct/fragment/NorthTotalDataFragment\$ListAdapter;"
}
