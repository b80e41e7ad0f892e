/*
 * A mutable property reference to dialogBuilder, bound to one GoldPoolFragment. get and set cast
 * the bound receiver and read or write the property, while name, owner and signature describe the
 * property to Kotlin reflection.
 */
package com.talrevel.stock.chatroom.ui.text_live

import com.talrevel.stock.ui.component.CustomDialogWithBuilderMode
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * GoldPoolFragment.dialogBuilder 的属性引用
 */
internal class GoldPoolDialogBuilderProperty(fragment: GoldPoolFragment) :
    MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return (receiver as GoldPoolFragment).dialogBuilder
    }

    override fun set(value: Any?) {
        (receiver as GoldPoolFragment).dialogBuilder = value as CustomDialogWithBuilderMode.Builder?
    }

    override val name: String
        get() = "dialogBuilder"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(GoldPoolFragment::class.java)
    }

    override fun getSignature(): String {
        // This is the JVM getter name plus its return-type descriptor, and it must match the real
        // getter; the $ marks Builder as a class nested in CustomDialogWithBuilderMode.
        return "getDialogBuilder()Lcom/talrevel/stock/ui/component/CustomDialogWithBuilderMode\$Builder;"
    }
}
