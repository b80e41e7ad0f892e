/*
 * Exposes DragonTigerRankListFragment.timePickerView as a bound mutable property reference. get
 * and set cast the stored receiver back to the fragment, and name, owner and signature give its
 * reflection metadata.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import com.bigkoo.pickerview.view.TimePickerView
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Property reference to DragonTigerRankListFragment.timePickerView.
private class DragonTigerRankListTimePickerProperty internal constructor(fragment: DragonTigerRankListFragment) : MutablePropertyReference0(fragment) {

    override fun get(): Any? {
        return (receiver as DragonTigerRankListFragment).timePickerView
    }

    /**
     * Null is allowed by the nullable cast; anything that is not a pickerview TimePickerView
     * throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as DragonTigerRankListFragment).timePickerView = value as TimePickerView?
    }

    override val name: String
        get() = "timePickerView"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(DragonTigerRankListFragment::class.java)
    }

    override fun getSignature(): String {
        return "getTimePickerView()Lcom/bigkoo/pickerview/view/TimePickerView;"
    }

}
