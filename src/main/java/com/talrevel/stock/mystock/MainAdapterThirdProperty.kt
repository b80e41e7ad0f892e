/*
 * Binds a mutable property reference to one MyStockNewFragment's mainAdapter, sending get and set
 * through the fragment class's static helpers, while name, owner and signature describe the
 * property to Kotlin reflection.
 */
package com.talrevel.stock.mystock

import kotlin.reflect.KDeclarationContainer

internal class MainAdapterThirdProperty(fragment: MyStockNewFragment) :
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
        // getOrCreateKotlinClass maps the Java class to its KClass, so the owner reported is the
        // MyStockNewFragment class rather than this reference type.
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MyStockNewFragment::class.java)
    }

    override fun getSignature(): String {
        return "getMainAdapter()Lcom/talrevel/stock/mystock/MyStockNewFragment\$MainHolderAdapter;"
    }
}
