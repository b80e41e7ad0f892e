/*
 * Exposes an AddressDialogFragment's builder as a bound, mutable Kotlin property reference named
 * "mBuilder", whose get and set read and replace the fragment's builder field.
 */
package com.talrevel.stock.ui.component.dialog

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class AddressDialogMBuilderProperty(receiver: AddressDialogFragment) : MutablePropertyReference0Impl(receiver, AddressDialogFragment::class.java, "mBuilder", "getMBuilder()Lcom/talrevel/stock/ui/component/dialog/AddressDialogFragment\$Builder;", 0) {

    override fun get(): AddressDialogFragment.Builder {
        return (receiver as AddressDialogFragment).builder
    }

    /**
     * The value is cast unchecked, so anything that is not an AddressDialogFragment.Builder,
     * including null, throws instead of being stored.
     */
    override fun set(value: Any?) {
        (receiver as AddressDialogFragment).builder = value as AddressDialogFragment.Builder
    }
}
