/*
 * Exposes TwoMarginFragment.listAdapter as a bound mutable property reference. get and set cast
 * the stored receiver to the fragment, and name, owner and signature describe the property for
 * reflection.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Property reference to TwoMarginFragment.listAdapter.
private class TwoMarginListAdapterProperty internal constructor(fragment: TwoMarginFragment) : MutablePropertyReference0(fragment) {

    override fun get(): Any? {
        return (receiver as TwoMarginFragment).listAdapter
    }

    /**
     * The nullable cast lets null through; a value that is not a ListAdapter throws
     * ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as TwoMarginFragment).listAdapter = value as TwoMarginFragment.ListAdapter?
    }

    override val name: String
        get() = "listAdapter"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(TwoMarginFragment::class.java)
    }

    override fun getSignature(): String {
        return "getListAdapter()Lcom/talrevel/stock/activity/quant/quantproduct/fragment/TwoMarginFragment\$ListAdapter;"
    }

}
