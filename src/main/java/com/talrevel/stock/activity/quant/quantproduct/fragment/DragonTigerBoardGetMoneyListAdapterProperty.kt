/*
 * Exposes DragonTigerBoardGetMoneyFragment.listAdapter as a bound mutable property reference. get
 * and set act on the fragment passed at construction, while name, owner and signature describe the
 * property for reflection.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Property reference to DragonTigerBoardGetMoneyFragment.listAdapter.
private class DragonTigerBoardGetMoneyListAdapterProperty internal constructor(fragment: DragonTigerBoardGetMoneyFragment) : MutablePropertyReference0(fragment) {

    override fun get(): Any? {
        return (receiver as DragonTigerBoardGetMoneyFragment).listAdapter
    }

    /**
     * The cast is to a nullable ListAdapter, so null clears the property; a value of any other
     * type throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as DragonTigerBoardGetMoneyFragment).listAdapter = value as DragonTigerBoardGetMoneyFragment.ListAdapter?
    }

    override val name: String
        get() = "listAdapter"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(DragonTigerBoardGetMoneyFragment::class.java)
    }

    override fun getSignature(): String {
        return "getListAdapter()Lcom/talrevel/stock/activity/quant/quantproduct/fragment/DragonTigerBoardGetMoneyFragment\$ListAdapter;"
    }

}
