/*
 * Exposes the fragment's time picker as a Kotlin mutable property reference: get reads it through
 * requireTimePickerView, set stores it through setPickerView, and name, owner and signature
 * describe it to reflection as timePickerView on HuntStockFragment.
 */
package com.talrevel.stock.chatroom.ui.text_live

import com.bigkoo.pickerview.view.TimePickerView
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class TimePickerViewReference(fragment: HuntStockFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any? = (receiver as HuntStockFragment).requireTimePickerView()
    override fun set(value: Any?) { (receiver as HuntStockFragment).setPickerView(value as TimePickerView?) }

    override val name: String
        get() = "timePickerView"
    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(HuntStockFragment::class.java)
    override fun getSignature(): String =
        "getTimePickerView()Lcom/bigkoo/pickerview/view/TimePickerView;"
}
