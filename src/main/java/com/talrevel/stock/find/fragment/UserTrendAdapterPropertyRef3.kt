/*
 * Serves as a mutable property reference bound to a single UserTrendFragment. It reads and writes
 * that fragment's adapter through the static getDynamicAdapter and setDynamicAdapter helpers, and
 * it reports the property name, owning class and getter signature to Kotlin reflection.
 */
package com.talrevel.stock.find.fragment

import com.talrevel.stock.ui.component.UserTrendAdapter

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class UserTrendAdapterPropertyRef3(receiver: UserTrendFragment) :
    MutablePropertyReference0(receiver) {
    override fun get(): Any? {
        return UserTrendFragment.getDynamicAdapter(receiver as UserTrendFragment)
    }

    override fun set(value: Any?) {
        // Passing anything other than a UserTrendAdapter throws ClassCastException here.
        UserTrendFragment.setDynamicAdapter(receiver as UserTrendFragment, value as UserTrendAdapter)
    }

    override val name: String
        get() = "dynamicNewAdapter"

    override fun getOwner(): KDeclarationContainer? {
        return Reflection.getOrCreateKotlinClass(UserTrendFragment::class.java)
    }

    override fun getSignature(): String {
        return "getDynamicNewAdapter()Lcom/talrevel/stock/ui/component/UserTrendAdapter;"
    }


}
