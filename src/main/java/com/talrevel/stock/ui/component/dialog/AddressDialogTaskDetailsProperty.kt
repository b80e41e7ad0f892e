/*
 * Exposes an AddressDialogFragment's taskDetails as a bound, mutable Kotlin property reference,
 * whose get and set go straight to that fragment field.
 */
package com.talrevel.stock.ui.component.dialog

import com.talrevel.stock.data.entity.TaskDetails
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class AddressDialogTaskDetailsProperty(receiver: AddressDialogFragment) : MutablePropertyReference0Impl(receiver, AddressDialogFragment::class.java, "taskDetails", "getTaskDetails()Lcom/talrevel/stock/data/entity/TaskDetails;", 0) {

    override fun get(): TaskDetails {
        return (receiver as AddressDialogFragment).taskDetails
    }

    /**
     * The value is cast unchecked, so anything that is not a TaskDetails, including null, throws
     * rather than being stored.
     */
    override fun set(value: Any?) {
        (receiver as AddressDialogFragment).taskDetails = value as TaskDetails
    }
}
