package com.talrevel.stock.activity.quant.quantproduct.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Property reference to DragonTigerBoardHistoryFragment.hotMoneyAdapter.
private class DragonTigerBoardHistoryHotMoneyAdapterProperty internal constructor(fragment: DragonTigerBoardHistoryFragment) : MutablePropertyReference0(fragment) {

    override fun get(): Any? {
        return (receiver as DragonTigerBoardHistoryFragment).hotMoneyAdapter
    }

    /**
     * Writes to the fragment given at construction. A value that is not a HotMoneyAdapter
     * (null included: the property is lateinit) throws.
     */
    override fun set(value: Any?) {
        (receiver as DragonTigerBoardHistoryFragment).hotMoneyAdapter = value as DragonTigerBoardHistoryFragment.HotMoneyAdapter
    }

    override val name: String
        get() = "hotMoneyAdapter"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(DragonTigerBoardHistoryFragment::class.java)
    }

    /**
     * Describes getHotMoneyAdapter returning the nested HotMoneyAdapter type; must change
     * alongside name if the property is renamed or retyped.
     */
    override fun getSignature(): String {
        return "getHotMoneyAdapter()Lcom/talrevel/stock/activity/quant/quantproduct/fragment/DragonTigerBoardHistoryFragment\$HotMoneyAdapter;"
    }

}
