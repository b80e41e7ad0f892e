/*
 * Exposes one MyStockNewFragment's itemDecorationBuilder as a bound, mutable property reference
 * whose get and set forward to static helpers on the fragment class, while name, owner and
 * signature describe it to Kotlin reflection.
 */
package com.talrevel.stock.mystock

import kotlin.reflect.KDeclarationContainer

internal class ItemDecorationBuilderProperty(fragment: MyStockNewFragment) : kotlin.jvm.internal.MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return MyStockNewFragment.getItemDecorationOf(receiver as com.talrevel.stock.mystock.MyStockNewFragment)
    }

    override fun set(value: Any?) {
        // The value is cast to ItemDecorationBuilder?, so null is accepted and a value of any
        // other type throws ClassCastException.
        MyStockNewFragment.setItemDecorationOf(
            receiver as com.talrevel.stock.mystock.MyStockNewFragment,
            value as com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder?
        )
    }

    override val name: String
        get() = "itemDecorationBuilder"

    override fun getOwner(): KDeclarationContainer {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MyStockNewFragment::class.java)
    }

    override fun getSignature(): String {
        return "getItemDecorationBuilder()Lcom/talrevel/stock/ui/component/ItemDecoration/ItemDecorationBuilder;"
    }
}
