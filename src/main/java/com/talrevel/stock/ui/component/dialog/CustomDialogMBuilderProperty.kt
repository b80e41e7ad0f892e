/*
 * Exposes a CustomDialogFragment's builder as a bound, mutable Kotlin property reference named
 * "mBuilder", whose get and set read and replace the fragment's builder field.
 */
package com.talrevel.stock.ui.component.dialog

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class CustomDialogMBuilderProperty(receiver: CustomDialogFragment) : MutablePropertyReference0Impl(receiver, CustomDialogFragment::class.java, "mBuilder", "getMBuilder()Lcom/talrevel/stock/ui/component/dialog/CustomDialogFragment\$Builder;", 0) {

    override fun get(): CustomDialogFragment.Builder {
        return (receiver as CustomDialogFragment).builder
    }

    /**
     * The value is cast unchecked, so anything that is not a CustomDialogFragment.Builder,
     * including null, throws instead of being stored.
     */
    override fun set(value: Any?) {
        (receiver as CustomDialogFragment).builder = value as CustomDialogFragment.Builder
    }
}
