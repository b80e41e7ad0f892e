/*
 * Makes the payListAdapter of one MarginTotalDataFragment readable and writable through a bound
 * property reference. Both directions go through the fragment's static getPayListAdapter and
 * setPayListAdapter.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class MarginTotalPayListAdapterRef(fragment: MarginTotalDataFragment) : MutablePropertyReference0(
    fragment
) {
    override fun get(): Any? {
        return MarginTotalDataFragment.getPayListAdapter(receiver as MarginTotalDataFragment)
    }

    /**
     * The nullable cast forwards null unchanged, while a non-null value that is not a
     * PayListAdapter throws ClassCastException.
     */
    override fun set(value: Any?) {
        MarginTotalDataFragment.setPayListAdapter(
            receiver as MarginTotalDataFragment,
            value as MarginTotalDataFragment.PayListAdapter?
        )
    }

    override val name: String
        get() = "payListAdapter"

    override fun getOwner(): KDeclarationContainer = MarginTotalDataFragment::class

    override fun getSignature(): String =
        "getPayListAdapter()Lcom/talrevel/stock/activity/quant/quantproduct/fragment/MarginTotalDataFragment\$PayListAdapter;"
}
