/*
 * Binds the dynamicNewAdapter property of a UserTrendFragment1 as a mutable Kotlin property
 * reference. Reads and writes go through that class's static adapter accessors, and the signature
 * names a getter that returns UserTrendNewAdapter.
 */
package com.talrevel.stock.find.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class UserTrendFragment1AdapterPropertyRef(receiver: UserTrendFragment1) :
    MutablePropertyReference0(receiver) {


    override fun get(): Any? {
        return UserTrendFragment1.getDynamicAdapter(receiver as UserTrendFragment1)
    }


    override fun set(value: Any?) {
        // The cast rejects any value that is not a UserTrendNewAdapter.
        UserTrendFragment1.setDynamicAdapter(receiver as UserTrendFragment1, value as UserTrendNewAdapter)
    }


    override val name: String
        get() = "dynamicNewAdapter"

    override fun getOwner(): KDeclarationContainer? {
        return Reflection.getOrCreateKotlinClass(UserTrendFragment1::class.java)
    }


    override fun getSignature(): String {
        return "getDynamicNewAdapter()Lcom/talrevel/stock/find/fragment/UserTrendNewAdapter;"
    }


}
