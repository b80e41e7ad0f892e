/*
 * Exposes DragonTigerBoardGetMoneyFragment.blockAdapter as a bound mutable property reference. get
 * and set cast the receiver stored at construction to that fragment, while name, owner and
 * signature describe the property for reflection.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Property reference to DragonTigerBoardGetMoneyFragment.blockAdapter.
private class DragonTigerBoardGetMoneyBlockAdapterProperty internal constructor(fragment: DragonTigerBoardGetMoneyFragment) : MutablePropertyReference0(fragment) {

    override fun get(): Any? {
        return (receiver as DragonTigerBoardGetMoneyFragment).blockAdapter
    }

    /**
     * Null is accepted because the cast is to a nullable type; any non-null value that is not a
     * BlockAdapter throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as DragonTigerBoardGetMoneyFragment).blockAdapter = value as DragonTigerBoardGetMoneyFragment.BlockAdapter?
    }

    override val name: String
        get() = "blockAdapter"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(DragonTigerBoardGetMoneyFragment::class.java)
    }

    override fun getSignature(): String {
        return "getBlockAdapter()Lcom/talrevel/stock/activity/quant/quantproduct/fragment/DragonTigerBoardGetMoneyFragment\$BlockAdapter;"
    }

}
