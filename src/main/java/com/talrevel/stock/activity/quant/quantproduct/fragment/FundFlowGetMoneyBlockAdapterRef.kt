/*
 * Exposes the fragment's blockAdapter as a bound, mutable Kotlin property reference. Reading goes
 * through the fragment's static getBlockAdapter and writing through setBlockAdapterCopy, with the
 * fragment passed to the constructor as the receiver.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class FundFlowGetMoneyBlockAdapterRef(fragment: FundFlowGetMoneyFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return FundFlowGetMoneyFragment.getBlockAdapter(receiver as FundFlowGetMoneyFragment)
    }

    /**
     * The nullable cast lets null through to the setter, but any non-null value that is not a
     * BlockAdapter throws ClassCastException before the fragment is touched.
     */
    override fun set(value: Any?) {
        FundFlowGetMoneyFragment.setBlockAdapterCopy(receiver as FundFlowGetMoneyFragment, value as FundFlowGetMoneyFragment.BlockAdapter?)
    }

    override val name: String
        get() = "blockAdapter"

    override fun getOwner(): KDeclarationContainer = FundFlowGetMoneyFragment::class

    override fun getSignature(): String =
        "getBlockAdapter()Lcom/talrevel/stock/activity/quant/quantproduct/fragment/FundFlowGetMoneyFragment\$BlockAdapter;"
}
