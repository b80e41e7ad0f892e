/*
 * Exposes TwoMarginFragment.listAdapter, the same property TwoMarginListAdapterProperty wraps, as
 * a bound mutable property reference. get and set cast the stored receiver, and signature, owner
 * and name describe it.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Property reference to TwoMarginFragment.listAdapter.
private class TwoMarginListAdapterRef internal constructor(fragment: TwoMarginFragment) : MutablePropertyReference0(fragment) {

    override fun getSignature(): String {
        return "getListAdapter()Lcom/talrevel/stock/activity/quant/quantproduct/fragment/TwoMarginFragment\$ListAdapter;"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(TwoMarginFragment::class.java)
    }

    override val name: String
        get() = "listAdapter"

    override fun get(): Any? {
        return (receiver as TwoMarginFragment).listAdapter
    }

    /**
     * Null passes the nullable cast; a value of any other type throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as TwoMarginFragment).listAdapter = value as TwoMarginFragment.ListAdapter?
    }
}
