/*
 * Wraps one MyStockNewFragment's mainAdapter in a bound, mutable property reference: reads and
 * writes go through the fragment class's static accessor helpers, and name, owner and signature
 * describe the property to Kotlin reflection.
 */
package com.talrevel.stock.mystock

import kotlin.reflect.KDeclarationContainer

internal class MainAdapterProperty(fragment: MyStockNewFragment) :
    kotlin.jvm.internal.MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return MyStockNewFragment.getMainAdapterOrThrowOf(receiver as com.talrevel.stock.mystock.MyStockNewFragment)
    }

    override fun set(value: Any?) {
        // Writing null is allowed by the nullable cast, but any value that is not a
        // MainHolderAdapter throws ClassCastException before the assignment.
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
        return "getMainAdapter()Lcom/talrevel/stock/mystock/MyStockNewFragment\$MainHolderAdapter;"
    }
}
