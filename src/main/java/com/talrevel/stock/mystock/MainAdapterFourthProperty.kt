/*
 * Exposes one MyStockNewFragment's mainAdapter as a bound, mutable property reference, forwarding
 * get and set to the fragment class's static helpers, while name, owner and signature let Kotlin
 * reflection identify the property.
 */
package com.talrevel.stock.mystock

import kotlin.reflect.KDeclarationContainer

internal class MainAdapterFourthProperty(fragment: MyStockNewFragment) :
    kotlin.jvm.internal.MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        // receiver is the fragment passed to the constructor, so this cast always matches the
        // bound instance.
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
        return "getMainAdapter()Lcom/talrevel/stock/mystock/MyStockNewFragment\$MainHolderAdapter;"
    }
}
