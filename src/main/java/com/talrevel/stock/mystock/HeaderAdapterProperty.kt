/*
 * Exposes one MyStockNewFragment's headerAdapter as a bound, mutable property reference: get and
 * set forward to the fragment's static helpers, and name, owner and signature describe the
 * property to Kotlin reflection.
 */
package com.talrevel.stock.mystock

import kotlin.reflect.KDeclarationContainer

internal class HeaderAdapterProperty(fragment: MyStockNewFragment) :
    kotlin.jvm.internal.MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return MyStockNewFragment.getHeaderAdapterOrThrowOf(receiver as com.talrevel.stock.mystock.MyStockNewFragment)
    }

    override fun set(value: Any?) {
        // Null passes the nullable cast, but a non-null value of another type throws
        // ClassCastException before the helper runs.
        MyStockNewFragment.assignHeaderAdapterOf(
            receiver as com.talrevel.stock.mystock.MyStockNewFragment,
            value as com.talrevel.stock.mystock.MyStockNewFragment.HeaderAdapter?
        )
    }

    override val name: String
        get() = "headerAdapter"

    override fun getOwner(): KDeclarationContainer {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MyStockNewFragment::class.java)
    }

    override fun getSignature(): String {
        return "getHeaderAdapter()Lcom/talrevel/stock/mystock/MyStockNewFragment\$HeaderAdapter;"
    }
}
