/*
 * Exposes the blockAdapter property of one TwoMarginFragment instance as a bound mutable property
 * reference: get reads and set writes the field on the fragment held as receiver, while owner,
 * name and signature describe that property to Kotlin reflection.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class BlockAdapterPropertyRef(fragment: TwoMarginFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any? = (this.receiver as TwoMarginFragment).blockAdapter

    override fun set(value: Any?) {
        (this.receiver as TwoMarginFragment).blockAdapter = (value as TwoMarginFragment.BlockAdapter)
    }

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(TwoMarginFragment::class.java)

    override val name: String get() = "blockAdapter"

    override fun getSignature(): String = "getBlockAdapter()Lcom/talrevel/stock/activity/quant/quantproduct/fragment/TwoMarginFragment\$BlockAdapter;"
}
