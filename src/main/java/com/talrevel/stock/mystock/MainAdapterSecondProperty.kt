/*
 * Gives a bound, mutable property reference to one MyStockNewFragment's mainAdapter, with get and
 * set delegating to the fragment class's static helpers and name, owner and signature identifying
 * the property for Kotlin reflection.
 */
package com.talrevel.stock.mystock

import kotlin.reflect.KDeclarationContainer

internal class MainAdapterSecondProperty(fragment: MyStockNewFragment) :
    kotlin.jvm.internal.MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return MyStockNewFragment.getMainAdapterOrThrowOf(receiver as com.talrevel.stock.mystock.MyStockNewFragment)
    }

    override fun set(value: Any?) {
        MyStockNewFragment.assignMainAdapterOf(
            receiver as com.talrevel.stock.mystock.MyStockNewFragment,
            value as com.talrevel.stock.mystock.MyStockNewFragment.MainHolderAdapter?
        )
    }

    override val name: String
        get() = "mainAdapter"

    override fun getOwner(): KDeclarationContainer {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MyStockNewFragment::class.java)
    }

    override fun getSignature(): String {
        // This is a JVM-style descriptor: the getter name, an empty parameter list, then the
        // MainHolderAdapter return type.
        return "getMainAdapter()Lcom/talrevel/stock/mystock/MyStockNewFragment\$MainHolderAdapter;"
    }
}
